package unnamed;

import java.io.File;

/**
 * A file of a listing, with whether it passed the checks.
 */
public class FileEntry {
    public enum Status {
        VALID,
        INVALID
    }

    public final File file;
    public final Status status;

    public FileEntry(File file, Status status) {
        this.file = file;
        this.status = status;
    }
}
