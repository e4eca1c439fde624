package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The bytes of a local file.
 */
public final class FileSource implements StreamSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }

    @Override
    public InputStream open() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /** 0 when the file is missing. */
    @Override
    public long length() {
        return file.length();
    }
}
