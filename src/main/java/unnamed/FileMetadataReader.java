package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Adds a file's own details to the metadata: a StorageEntry with its name (1), size (2) and
 * last-modified date (3).
 */
public class FileMetadataReader {
    public void read(File file, SegmentSink sink) throws IOException {
        if (!file.isFile()) {
            throw new IOException("File object must reference a file");
        }
        if (!file.canRead()) {
            throw new IOException("File is not readable");
        }
        StorageEntry entry = new StorageEntry();
        entry.setEntry(1, file.getName());
        entry.setEntry(2, file.length());
        entry.setEntry(3, new Date(file.lastModified()));
        sink.addDirectory(entry);
    }
}
