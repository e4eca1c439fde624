/*
 * Builds the item list for a viewer opened by an Intent. loadInBackground2 first maps the intent's
 * data URI to a device folder through the media provider. When a folder is found, it pages that
 * folder through the base ProviderLoader via readCameraFolder and queryMediaItems. Otherwise it
 * wraps the URI in a single external item titled by resolveTitle. Fields set during a load (the
 * inherited deviceFolderId, cameraPreviewMode, onlyLocalItem, currentItemId, hasStorageAccess) are
 * read by later calls, so queryMediaItems and addPreviewItem reflect the most recent load.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.brirotix.provider.ProviderContract;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class IntentItemLoader extends ProviderLoader {
    private static final String TAG = "IntentItemLoader";

    /**
     * One shared result for every case with nothing to show, and its allCompleted always reports
     * false. Because it is shared, loadInBackground2 returns it before anything is marked active.
     */
    public static final ItemIndex emptyResult = new ItemIndex(8) {
        @Override
        public boolean allCompleted() {
            return false;
        }
    };

    public static final AtomicInteger idSequence = new AtomicInteger(Integer.MIN_VALUE);

    public final Intent intent;
    public static final String[] cameraActivityNames = new String[] {
            "com.brirotix.gallery.CameraPreviewActivity",
            "com.brirotix.gallery.GalleryActivity_",
    };

    /**
     * True below Android 11 (API R), or when the app holds all-files access through
     * isExternalStorageManager.
     */
    public boolean hasStorageAccess;
    /**
     * Captured once at construction; lookupFolderId reads this session's secondary database.
     */
    public final CacheContext syncManager;

    public boolean cameraPreviewMode = false;
    public boolean onlyLocalItem;
    /**
     * Long.MIN_VALUE until findDeviceFolderId matches the opened file's folder row or
     * readCameraFolder picks the first loaded entry. Outside camera preview mode it becomes the
     * result's minKey.
     */
    public long currentItemId = Long.MIN_VALUE;

    public IntentItemLoader(final Context context, Intent intent) {
        super(context, Long.MIN_VALUE);
        this.intent = intent;
        this.syncManager = Analytics.getInstance(context).getSyncManager().getCurrentSession();
        this.hasStorageAccess = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    /**
     * Reads column 0 then column 1, matching the ID, FOLDER_ID projection that findDeviceFolderId
     * passes to queryAs, so the pair is (folder-item row id, folder id).
     */
    public static Pair2<Long, Long> readIdPair(Cursor x) throws Exception {
        return Pair2.of(x.getLong(0), x.getLong(1));
    }


    public final String readDisplayName(Uri uri) throws Exception {
        return new QueryBuilder(getContext(), uri).queryString(SqlExpression.rawSql("_display_name"));
    }

    public final String readFileName(Uri uri) throws Exception {
        // Reads the DATA path column and keeps only its last name component, so a path ending in
        // /DCIM/a.jpg gives a.jpg; null when the column yields no path.
        String fileName = new QueryBuilder(getContext(), uri).queryString(SqlExpression.rawSql(MediaStore.MediaColumns.DATA));
        if (fileName != null) {
            return new File(fileName).getName();
        }
        return null;
    }

    public ItemIndex readCameraFolder(ItemIndex oldData, int pageSize) {
        Logger5.debug(TAG, "readCameraFolder");
        // Without a folder there is nothing to page, so the shared empty result is returned.
        if (deviceFolderId == Long.MIN_VALUE) return emptyResult;
        // loadMode is inherited; preview mode forces it to 1 before the base loader runs.
        if (cameraPreviewMode) loadMode = 1;

        if (hasStorageAccess) {
            // Submitted only while the flag is set and before the load; clearing the flag right
            // after the load limits the refresh to the first call.
            Analytics.getInstance(getContext()).getSyncManager().submitAsync(new MediaRefreshTask());
        }
        ItemIndex x = super.loadInBackground2(oldData, pageSize);
        if (hasStorageAccess) {
            hasStorageAccess = false;
            // The first entry becomes the current item, replacing any row id that
            // findDeviceFolderId stored.
            if (x != null && x.entries.size() > 0) {
                this.currentItemId = x.entries.get(0).getItemId();
            }
        }

        // In camera preview mode, minKey is left as the base loader set it.
        if (!cameraPreviewMode && x != null) {
            x.minKey = currentItemId;
        }
        Logger5.debug(TAG, "CameraFolder loaded");

        return x;
    }

    @Override
    public Cursor queryMediaItems() {
        // The state mask is 10 normally and 8 when only local items are wanted (camera preview
        // mode). Rows are sorted newest encoded first, filtered with whereBitAnd on the mask and
        // whereBitClear on 8192, and scoped to the current device folder.
        int state = !this.onlyLocalItem ? 10 : 8;

        return new QueryBuilder2()
                .useCustomQuery()
                .orderDesc("media_item_encoded_on")
                .whereBitAnd("state", state)
                .whereBitClear("state", 8192)
                .query(getContext(), ProviderContract.DeviceFoldersContract.buildItemsUri(this.deviceFolderId),
                        MediaItem2.ALT_PROJECTION);
    }

    @Override
    public ItemIndex loadInBackground2(ItemIndex oldData, int pageSize) {
        Logger5.debug(TAG, "loadInBackground:  intent = %s", this.intent.toString());
        if (this.intent.getExtras() != null) {
            Logger5.debug(TAG, "loadInBackground:  intent = %s", this.intent.getExtras().toString());
        }

        // The lookup repeats on each load until it finds a folder; once found, the stored id is
        // reused.
        if (deviceFolderId == Long.MIN_VALUE) {
            deviceFolderId = findDeviceFolderId(intent);
        }

        // Recomputed on every load. Preview mode holds when the target component is one of
        // cameraActivityNames or the action is the camera REVIEW action, and it also restricts the
        // query to local items.
        cameraPreviewMode = cameraActivityNames[0].equals(this.intent.getComponent().getClassName())
                || cameraActivityNames[1].equals(this.intent.getComponent().getClassName())
                || "com.android.camera.action.REVIEW".equals(this.intent.getAction());

        onlyLocalItem = cameraPreviewMode;


        ItemIndex result;
        Logger5.debug(TAG, "action view");

        Uri u = this.intent.getData();
        Logger5.debug(TAG, "intent data: %s", u != null ? u.toString() : "null");

        // No data URI leaves nothing to show; returning here also keeps the shared emptyResult
        // from being marked active below.
        if (u == null) return emptyResult;

        if (deviceFolderId != Long.MIN_VALUE) {
            Logger5.debug(TAG, "loadInBackground() with deviceFolderId with previewDta=" + oldData);
            result = readCameraFolder(oldData, pageSize);
        } else {
            Logger5.debug(TAG, "loadInBackground() without deviceFolderId with previewDta=" + oldData);
            // Single-item result: one collection with count 1, holding an external item built from
            // the URI, its MIME type and a resolved title.
            result = new ItemIndex(13);
            PagedItemsCollection collection = new PagedItemsCollection(null, null, false);

            // 2 = video, 1 = image
            int item_type = this.intent.getType() != null && this.intent.getType().contains("video") || u.getPath().contains("video") ?
                    2 : 1;

            // May block on up to two provider queries before falling back to a name built from the
            // URI.
            String fileName = resolveTitle(u, this.intent.getType());

            // The folder id comes from lookupFolderId, keyed by the resolved title.
            MediaItem2 item = MediaItem2.createExternalPhoto(
                    lookupFolderId(fileName),
                    u,
                    this.intent.getType(),
                    item_type,
                    fileName);

            collection.items.add(result.addEntry(collection, item));
            collection.count = 1;
            result.sections.add(collection);
        }

        // Set on both the folder path and the single-item path.
        result.active = true;
        Logger5.info(TAG, "RETURN DATA: cameraPreviewMode = %s; onlyLocalItem = %s; updateCurrentItem = %s; type = %s",
                cameraPreviewMode, onlyLocalItem, result.minKey, result.getCapacity());

        return result;
    }

    @Override
    public void addPreviewItem(ItemIndex oldData, PagedItemsCollection c) {
        if (this.cameraPreviewMode) {
            // Preview mode appends a sentinel entry to the collection; otherwise the collection is
            // left unchanged.
            c.items.add(oldData.addEntry(c, MediaItem2.createSentinel()));
        }
    }

    /**
     * Content URIs are resolved to a path through the DATA column, file URIs use their own path,
     * and other schemes give none. The path is matched to a media item id, then to that item's
     * first device-folder row, whose row id is stored in currentItemId as a side effect.
     * Long.MIN_VALUE is returned whenever the scheme, URI, path or either lookup is missing.
     */
    public final long findDeviceFolderId(Intent intent) {
        String scheme = intent.getScheme();
        String filePath = null;
        long result = Long.MIN_VALUE;

        Uri uri = intent.getData();
        if (scheme != null && uri != null) {
            if (scheme.equals("content")) {
                filePath = queryDataColumn(uri);
            } else if (scheme.equals("file")) {
                filePath = uri.getPath();
            }

            Logger5.info(TAG, "uri=%s filePath=%s", uri, filePath);

            if (filePath != null) {
                Long fileId = new QueryBuilder(getContext(), ProviderContract.MediaItemsContract.CONTENT_URI).where(FileIdColumn.LOCAL_FILE_PATH.equal(filePath))
                        .queryLong(FileIdColumn.ID);

                if (fileId != null) {
                    Pair2<Long, Long> s = new QueryBuilder(getContext(), ProviderContract.DeviceFolderItemsContract.CONTENT_URI)
                            .where(QueryOrder.MEDIA_ITEM_ID.equal(fileId))
                            .queryAs(new String[]{QueryOrder.ID.getName(), QueryOrder.FOLDER_ID.getName()})
                            .map((x) -> readIdPair(x)).firstOrDefault(null);
                    if (s != null && s.first != null && s.second != null) {
                        this.currentItemId = s.first;
                        result = s.second;
                    }
                }
            }
            Logger5.debug(TAG, "findDeviceFolderId: folderId=%s selectId=%s", result, this.currentItemId);
        }
        return result;
    }

    public final String readFileNameOrDefault(Uri uri, String mimeType) {
        // Fallback name: the URI's last path segment, else "Untitled" with the MIME subtype as
        // extension. For example, image/jpeg gives Untitled.jpeg.
        String fileName = uri.getLastPathSegment();
        if (fileName == null) {
            String fileExt = null;
            if (!StringUtils.isEmpty(mimeType)) {
                int idx = mimeType.indexOf('/');
                // idx + 1 > 0 rejects a type with no slash (idx is -1), and the upper bound
                // rejects a trailing slash such as image/, so both give plain Untitled.
                if (idx + 1 > 0 && idx + 1 < mimeType.length())
                    fileExt = mimeType.substring(idx + 1);
            }
            if (fileExt != null) {
                fileName = "Untitled." + fileExt;
            } else {
                fileName = "Untitled";
            }
        }
        return fileName;
    }

    // Display name first, then the file name of the data column, then a name derived from the uri
    public final String resolveTitle(final Uri uri, final String mimeType) {
        // The fallback argument is evaluated immediately, before either query, because it is
        // passed to defaultIfEmpty. blockingGet then waits on the calling thread.
        return SettingsSource.fromCallable(() -> readDisplayName(uri))
                .onErrorComplete()
                .switchIfEmpty(SettingsSource.fromCallable(() -> readFileName(uri)).onErrorComplete())
                .defaultIfEmpty(readFileNameOrDefault(uri, mimeType)).blockingGet();
    }

    /**
     * Errors do not propagate: a SecurityException or other RuntimeException is logged and null is
     * returned, as it is for an empty cursor. The cursor is closed in every case.
     */
    public final String queryDataColumn(Uri fileUri) {
        String imagePath = null;
        String[] projection = new String[] { MediaStore.MediaColumns.DATA };
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(fileUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                imagePath = cursor.getString(0);
            }
        } catch (SecurityException e) {
            Logger5.warn(TAG, "no permissions to query uri: %s", fileUri);
        } catch (RuntimeException e) {
            Logger5.info(TAG, "can't query data column from uri=%s message=%s", fileUri, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imagePath;
    }

    public final long lookupFolderId(String fileName) {
        // Looks up an id in the sync session's secondary read database by file name, with ID bound
        // to the fixed value 131084L, and returns whatever executeForId yields.
        long _id = FileIdColumn.select()
                .from(this.syncManager.getSecondaryReadDatabase())
                .prepare()
                .with(new EntryBuilder()
                        .putString(FileIdColumn.FILE_NAME, fileName)
                        .putLong(FileIdColumn.ID, 131084L))
                .executeForId();
        return _id;
    }
}
