/*
 * Splits file entries into two lists by status: VALID entries go to valid and every other status
 * to invalid, in arrival order.
 */
package unnamed;

import java.util.ArrayList;

public class FileListPartition  {

    public final ArrayList<FileEntry> valid;
    public final ArrayList<FileEntry> invalid;

    public FileListPartition() {
        valid = new ArrayList<>();
        invalid = new ArrayList<>();
    }

    public void partition(FileEntry entry) {
        if(entry.status == FileEntry.Status.VALID) {
            valid.add(entry);
        } else {
            invalid.add(entry);
        }
    }
}
