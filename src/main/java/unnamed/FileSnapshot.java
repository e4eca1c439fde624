/*
 * Captures a file's name hash, path, length and modification time once, at construction, together
 * with a flag value from the caller. All fields are final, so later changes to the file are not
 * reflected.
 */
package unnamed;

import java.io.File;

public final class FileSnapshot {
    public final long hash;
    public final int flags;
    public final String path;
    public final long size;
    public final long lastModified;

    public FileSnapshot(File file, int f) {
        // The hash covers only the file name, so the same name in different directories gives the
        // same value.
        this.hash = file.getName().hashCode();
        this.flags = f;
        this.path = file.getPath();
        this.size = file.length();
        this.lastModified = file.lastModified();
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getHash() {
        return hash;
    }

    public int getFlags() {
        return flags;
    }
}
