/*
 * Binder that forwards progress, state and is-uploading queries, by media item id, to the held
 * upload notification service. getUploadQueue is different: it fetches the PowerPolicy service
 * from the SyncManager singleton instead.
 */
package unnamed;

import android.os.Binder;

import com.brirotix.uploads.UploadNotificationService;

public class UploadServiceBinder extends Binder {
    public final UploadNotificationService service;

    public UploadServiceBinder(UploadNotificationService uploadNotificationService) {
        this.service = uploadNotificationService;
    }

    public double getProgressFor(long mediaItemId) {
        return this.service.getItemProgress(mediaItemId);
    }

    public double getOverallProgress() {
        return this.service.getOverallProgress();
    }

    public EdgeInsets getState() {
        return this.service.getState();
    }

    public boolean isUploading(long mediaItemId) {
        return this.service.isUploading(mediaItemId);
    }

    /** The upload queue that the service reports on. */
    public PowerPolicy getUploadQueue() {
        return SyncManager.getInstance().getService(PowerPolicy.class);
    }
}
