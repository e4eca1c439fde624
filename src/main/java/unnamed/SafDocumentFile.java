/*
 * Document tree entry backed by a Storage Access Framework URI: queries and changes go through
 * DocumentsContract and DocumentUtils with the stored context. delete, createFile and listFiles
 * turn exceptions into false, null or a shorter result instead of throwing. Children and created
 * files are new instances that have this object as their parent and share the same context.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

public class SafDocumentFile extends DocumentFile {

    public Context context;
    public Uri uri;

    public SafDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        Uri result = createDocument(context, uri, mimeType, displayName);
        // A null from createDocument, which covers any exception there, yields null instead of a
        // child.
        return result != null ? new SafDocumentFile(this, context, result) : null;
    }

    @Override
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean exists() {
        return DocumentUtils.exists(context, uri);
    }

    @Override
    public boolean isDirectory() {
        return DocumentUtils.isDirectory(context, uri);
    }

    @Override
    public String getName() {
        return DocumentUtils.getDisplayName(context, uri);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public DocumentFile[] listFiles() {
        final ContentResolver resolver = context.getContentResolver();
        // Children are listed through the tree URI using this document's id, and each returned id
        // is turned back into a document URI under the same tree.
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri));
        final ArrayList<Uri> results = new ArrayList<Uri>();
        Cursor c = null;
        try {
            c = resolver.query(childrenUri, new String[]{ DocumentsContract.Document.COLUMN_DOCUMENT_ID },
                    null, null, null);
            String id;
            while (c.moveToNext()) {
                id = c.getString(0);
                results.add(DocumentsContract.buildDocumentUriUsingTree(uri, id));
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(c);
        }
        final Uri[] result = results.toArray(new Uri[results.size()]);
        DocumentFile[] resultFiles = new DocumentFile[result.length];
        for (int i = 0; i < result.length; i++) {
            resultFiles[i] = new SafDocumentFile(this, context, result[i]);
        }
        return resultFiles;
    }

    /**
     * Null is ignored, runtime exceptions from close are rethrown, and checked ones are dropped.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static Uri createDocument(Context context, Uri parentUri, String mimeType, String displayName) {
        try {
            return android.provider.DocumentsContract.createDocument(context.getContentResolver(),
                    parentUri, mimeType, displayName);
        } catch (Exception e) {
            return null;
        }
    }
}
