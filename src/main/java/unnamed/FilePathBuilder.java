package unnamed;

import java.io.File;

/**
 * A file path split into directory, base name, suffix and extension ("dir/base" + suffix + "." +
 * extension). withDirectory, withSuffix and withExtension give a changed copy; setBaseName changes
 * this one.
 */
public class FilePathBuilder {
    public String directory;
    public String baseName;
    public String suffix = "";
    public String extension;

    public FilePathBuilder(String directory, String baseName, String suffix, String extension) {
        this.directory = directory;
        this.baseName = baseName;
        this.suffix = suffix;
        this.extension = extension;
    }

    /** "a/b.jpg" gives directory "a", base name "b" and extension "jpg"; a name with no dot has no extension. */
    public static FilePathBuilder of(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new FilePathBuilder(file.getParent(), dot > 0 ? name.substring(0, dot) : name, "",
                dot > 0 ? name.substring(dot + 1) : null);
    }

    public FilePathBuilder withDirectory(String directory) {
        return new FilePathBuilder(directory, baseName, suffix, extension);
    }

    public FilePathBuilder withSuffix(String suffix) {
        return new FilePathBuilder(directory, baseName, suffix, extension);
    }

    public FilePathBuilder withExtension(String extension) {
        return new FilePathBuilder(directory, baseName, suffix, extension);
    }

    public String getExtension() {
        return extension;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public File toFile() {
        String name = baseName + suffix + (extension != null ? "." + extension : "");
        return directory != null ? new File(directory, name) : new File(name);
    }
}
