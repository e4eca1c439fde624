package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Reads single columns of a document uri; a provider failure gives null or false.
 */
public final class DocumentUtils {
    private DocumentUtils() {
    }

    public static String queryString(Context context, Uri uri, String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            return c != null && c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            SafDocumentFile.closeQuietly(c);
        }
    }

    public static boolean exists(Context context, Uri uri) {
        return queryString(context, uri, DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }

    public static String getDisplayName(Context context, Uri uri) {
        return queryString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public static boolean isDirectory(Context context, Uri uri) {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(
                queryString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE));
    }
}
