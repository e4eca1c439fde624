/*
 * Abstract node in a document tree that keeps a fixed link to its parent. fromTreeUri wraps the
 * root document of a tree URI in a parentless SafDocumentFile, and findFile searches the children
 * returned by listFiles by display name.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

public abstract class DocumentFile {
    public final DocumentFile parent;

    public DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    // Wraps the root document of a tree URI.
    public static DocumentFile fromTreeUri(Context context, Uri uri) {
        return new SafDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri)));
    }

    /**
     * Scans listFiles() in order and returns the first child whose name equals displayName, or
     * null if none match. A null displayName throws NullPointerException.
     */
    public DocumentFile findFile(String displayName) {
        for (DocumentFile documentFile : listFiles()) {
            if (displayName.equals(documentFile.getName())) {
                return documentFile;
            }
        }
        return null;
    }

    public abstract boolean exists();

    public abstract DocumentFile createFile(String type, String name);

    public abstract boolean delete();

    public abstract String getName();

    public abstract Uri getUri();

    public abstract boolean isDirectory();

    public abstract DocumentFile[] listFiles();
}
