package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sets the account's avatar. A local image is first uploaded as a media file through the segmented
 * upload; a media item that is in the cloud is used as it is. The file is then named the account's
 * avatar (POST accounts/avatar with a SetAvatarRequest) and the account's info is reloaded. The
 * steps are posted on EventDispatcher: AvatarUploadStarted, AvatarUploadProgress and
 * AvatarUploadFinished around an upload, then AvatarSetEvent or SetAvatarError; the account's new
 * picture is then loaded (LoginSession.refreshAvatar). One change runs at
 * a time; cancel stops an upload between segments.
 */
public final class AvatarManager implements Cancelable {
    public static final String AVATAR_PATH = "/accounts/avatar";

    public final Executor executor = Executors.newSingleThreadExecutor();
    public final MediaSegmentUploader uploader = new MediaSegmentUploader();
    public volatile boolean busy;
    public volatile boolean canceled;

    public boolean isBusy() {
        return busy;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    /** The avatar was set: the manager is idle and ready for the next change. */
    public void clear() {
        busy = false;
        canceled = false;
    }

    public void uploadFile(File file) {
        start(() -> setAvatar(upload(file)));
    }

    public void uploadCloudItem(long cloudId) {
        start(() -> setAvatar(cloudId));
    }

    /**
     * A picked media item: its cloud id, its file and the file's address, posted as ItemData for the presenter, which
     * crops an item with a file (onPhotoItemDataLoaded) as it crops a camera photo, and sets a cloud-only one as it is.
     */
    public void applyDetails(MediaDetails details) {
        executor.execute(() -> {
            try {
                Context context = AppContextHolder.get();
                Uri item = MediaItemQueries.mediaItemUri(details.itemId);
                Long cloudId = new QueryBuilder(context, item).queryLong(FileIdColumn.CLOUD_ID);
                String path = new QueryBuilder(context, item).queryString(FileIdColumn.LOCAL_FILE_PATH);
                Uri uri = null;
                if (!StringUtils.isEmpty(path)) { // the phone's MediaStore address, which the crop app may read
                    try (Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {"_id"}, "_data = ?", new String[] {path}, null)) {
                        uri = row != null && row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0))
                                : Uri.fromFile(new File(path));
                    }
                } else if (cloudId == null) {
                    throw new FileNotFoundException("media item " + details.itemId + " has no file");
                }
                EventDispatcher.getDefault().post(ItemData.create(cloudId, StringUtils.isEmpty(path) ? null : path, uri));
            } catch (Exception e) {
                Logger5.warn("AvatarManager", "picked item not read: %s", e);
                EventDispatcher.getDefault().post(ErrorResult.of(e));
            }
        });
    }

    /** One avatar change; true once the server took the new avatar. */
    public interface Step {
        boolean run() throws Exception;
    }

    public void start(Step step) {
        busy = true;
        canceled = false;
        executor.execute(() -> {
            try {
                if (step.run()) {
                    SyncManager.getInstance().submitAsync(new RefreshAccountInfoTask()).get(); // the account names its new avatar
                    new Handler(Looper.getMainLooper()).post(() -> LoginSession.getInstance(AppContextHolder.get()).refreshAvatar());
                    EventDispatcher.getDefault().post(new AvatarSetEvent());
                }
            } catch (CancellationException e) {
                Logger5.info("AvatarManager", "avatar change canceled");
            } catch (Exception e) {
                Logger5.warn("AvatarManager", "avatar change failed: %s", e);
                EventDispatcher.getDefault().post(SetAvatarError.fromThrowable(e));
            } finally {
                busy = false;
            }
        });
    }

    public long upload(File file) {
        EventDispatcher.getDefault().post(new AvatarUploadStarted());
        try {
            return uploader.upload(file, progress -> EventDispatcher.getDefault().post(
                    new AvatarUploadProgress(progress.totalBytes > 0 ? (float) progress.sentBytes / progress.totalBytes : 1f)), this);
        } finally {
            EventDispatcher.getDefault().post(new AvatarUploadFinished());
        }
    }

    /** False, with a SetAvatarError posted, when the server refuses the file. */
    public boolean setAvatar(long fileId) {
        NamedValue<Void> response = ((MiApiClient) ServiceLocator.get())
                .post(AVATAR_PATH, SetAvatarRequest.forFileId(fileId).toJson(), Void.class, null);
        int code = response.getStatusCode();
        if (code != 200 && code != 201 && code != 204) {
            EventDispatcher.getDefault().post(SetAvatarError.of(HttpStatus.isGatewayError(code)
                    ? SetAvatarResult.gatewayError() : SetAvatarResult.unknownError()));
            return false;
        }
        return true;
    }
}
