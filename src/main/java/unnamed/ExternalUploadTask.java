package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.brirotix.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ExternalUploadTask extends LoggingAsyncTask<Void, Void, Void> {

    private static final String TAG = "ExternalUploadTask";

    public AppActivity activity;
    public List<Uri> uris;

    public ExternalUploadTask(AppActivity activity, List<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }

    /**
     * Copies the whole stream behind uri into target with a single channel transfer. Returns false
     * when no descriptor can be opened or when any step throws; the exception is logged, and the
     * channels and descriptor are closed in either case.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File target) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        boolean result = false;
        AssetFileDescriptor afd = null;

        try {
            afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd == null)
                return false;

            inChannel = afd.createInputStream().getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());

            result = true;

        } catch (Exception error) {
            Log.e(TAG, "cannot read file", error);
        } finally {
            Utilities.closeQuietly(inChannel);
            Utilities.closeQuietly(outChannel);
            Utilities.closeFileDescriptorQuietly(afd);
        }

        return result;
    }

    public static Uri resolveFileUri(Context context, Uri uri) {
        // Returns null when access is refused or the copy fails; on success it returns a file: URI
        // for the copy, which is the form doWork requires.
        if (!StoragePermissions.canAccessUri(context, uri))
            return null;

        File file = copyUriToTempFile(context, uri);
        if (file == null)
            return null;
        return Uri.fromFile(file);
    }

    public static File copyUriToTempFile(Context context, Uri uri) {
        File tmpFile = createUploadFile(context, uri);
        if (tmpFile == null)
            return null;

        return copyUriToFile(context, uri, tmpFile) ? tmpFile : null;
    }

    /**
     * The name comes from the provider's display name, and a null name means no file. This method
     * only names the file; copyUriToFile creates it or overwrites it when it opens an output
     * stream.
     */
    public static File createUploadFile(Context context, Uri uri) {
        String fileName = getDisplayName(context, uri);
        if (fileName == null)
            return null;

        File tmpDir = new File(context.getFilesDir(), "upload_external");
        if (!tmpDir.exists())
            tmpDir.mkdirs();

        try {
            // Only the last path segment of the provider-supplied name is used,
            // so the file stays inside the upload directory.
            return new File(tmpDir, new File(fileName).getName());
        } catch (Exception error) {
            Log.e(TAG, "cannot create tmp file", error);
            return null;
        }
    }

    /**
     * Reads the DISPLAY_NAME column from the first row of a query with a full projection. Returns
     * null when there is no cursor, no row, or the query throws.
     */
    public static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (Exception error) {
            Log.e(TAG, "error to get file name", error);
        } finally {
            Utilities.closeQuietly(cursor);
        }

        return null;
    }

    /**
     * Describes a local path. The name is the text after the last separator, and the size is the
     * file length cast to int. Width, height and MIME type come from a bounds-only decode that
     * loads no pixels. Type is 0 when the decoder reports no MIME type, 1 for an image MIME type
     * and 2 otherwise.
     */
    public static FileInfo buildFileInfo(Uri fileUri) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.path = fileUri.getPath();
        fileInfo.name = fileInfo.path.substring(fileInfo.path.lastIndexOf(File.separatorChar) + 1);
        fileInfo.size = (int) (new File(fileInfo.path)).length();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileInfo.path, opt);
        fileInfo.width = opt.outWidth;
        fileInfo.height = opt.outHeight;

        if (opt.outMimeType == null)
            fileInfo.type = 0;
        else
            fileInfo.type = Utilities.isImageMime(opt.outMimeType) ? 1 : 2;
        return fileInfo;
    }

    /**
     * Reads the MediaStore columns directly, without copying the file. Returns null when there is
     * no cursor, no row or no path. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    public static FileInfo queryFileInfo(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] columns = {MediaStore.Files.FileColumns.DATA, "width", "height", MediaStore.Files.FileColumns.SIZE};
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor == null || !cursor.moveToFirst())
                return null;

            FileInfo fileInfo = new FileInfo();
            fileInfo.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            if (fileInfo.path == null)
                return null;
            fileInfo.name = fileInfo.path.substring(fileInfo.path.lastIndexOf(File.separatorChar) + 1);
            fileInfo.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
            fileInfo.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
            fileInfo.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            // The type is judged from the URI text alone: a URI containing "image" counts as 1,
            // and anything else as 2.
            fileInfo.type = uri.toString().contains("image") ? 1 : 2;
            return fileInfo;
        } finally {
            Utilities.closeQuietly(cursor);
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        super.doInBackground(params);
        List<FileInfo> items = new ArrayList<>();

        for(Uri uri : uris) {
            if (uri.getScheme() == null)
                continue;
            else if (uri.toString().startsWith("content://media/")){
                FileInfo fileInfo = queryFileInfo(activity, uri);
                if (fileInfo != null)
                    items.add(fileInfo);
            } else {
                Uri fileUri = uri;
                // Only content URIs are copied; other schemes pass through unchanged and are kept
                // only if they are already file URIs.
                if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
                    fileUri = resolveFileUri(activity, uri);

                if (fileUri == null || !fileUri.getScheme().equals(ContentResolver.SCHEME_FILE))
                    continue;

                items.add(buildFileInfo(fileUri));
            }
        }

        // The request is sent even when no item survived, and then it carries an empty array.
        new ExternalItemsRequest()
                .setExternalItems(items.toArray(new FileInfo[items.size()]))
                .send(activity);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Because this runs in onPostExecute, the activity finishes only after doInBackground has
        // sent the request.
        activity.finish();
    }
}
