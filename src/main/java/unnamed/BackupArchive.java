package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * The archive that a backup is written into, one named entry at a time.
 */
public interface BackupArchive {
    /**
     * Opens a text writer for the named entry; the archive closes it when the entry is done.
     */
    Writer openWriter(String name) throws IOException;
}
