package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.ListFolderResult;

/**
 * The Dropbox client's files routes: a folder's listing, one page at a time, through the served
 * SDK's DbxUserFilesRequests.
 */
public class StorageDao {
    public final DbxUserFilesRequests files;

    public StorageDao(ContextProvider client) {
        files = new DbxUserFilesRequests(client);
    }

    /** The first page of the folder at path ("" is the root). */
    public FolderPage list(String path) throws CodedException {
        try {
            return new FolderPage(files.listFolder(path));
        } catch (DbxException e) {
            throw wrap(e);
        }
    }

    /** The page after the one that cursor ends. */
    public FolderPage listNext(String cursor) throws CodedException {
        try {
            return new FolderPage(files.listFolderContinue(cursor));
        } catch (DbxException e) {
            throw wrap(e);
        }
    }

    /** An expired or revoked token means the account is no longer linked. */
    private static CodedException wrap(DbxException e) {
        if (e instanceof com.dropbox.core.InvalidAccessTokenException) {
            return new NotLinkedException(e.getMessage());
        }
        return new CodedException(e.getRequestId(), e.getMessage(), e);
    }
}
