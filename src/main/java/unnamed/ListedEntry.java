package unnamed;

import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

/**
 * A file or folder in a Dropbox folder's listing.
 */
public class ListedEntry {
    public final Metadata metadata;

    public ListedEntry(Metadata metadata) {
        this.metadata = metadata;
    }

    public String getName() {
        return metadata.getName();
    }

    /** The lower-case path that the listing routes take. */
    public String getPath() {
        return metadata.getPathLower();
    }

    public boolean isFolder() {
        return metadata instanceof FolderMetadata;
    }
}
