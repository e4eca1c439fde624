package unnamed;

import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a Dropbox folder's listing: its entries and the cursor that continues it.
 */
public class FolderPage {
    public final ListFolderResult result;

    public FolderPage(ListFolderResult result) {
        this.result = result;
    }

    public List<ListedEntry> getEntries() {
        List<ListedEntry> entries = new ArrayList<>();
        for (Metadata metadata : result.getEntries()) {
            entries.add(new ListedEntry(metadata));
        }
        return entries;
    }

    public String getCursor() {
        return result.getCursor();
    }
}
