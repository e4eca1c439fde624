package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The archive that BackupWriter fills: text entries, and binary ones such as contact photos.
 */
public interface BackupOutput extends BackupArchive {
    /**
     * Opens a byte stream for the named entry; the archive closes it when the entry is done.
     */
    OutputStream openStream(String name) throws IOException;
}
