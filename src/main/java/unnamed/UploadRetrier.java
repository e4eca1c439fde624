package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * The arguments of an upload of media items that are waiting or failed: the items (by media
 * item id or by file id) or a device folder. start queues ACTION_UPLOAD with them, and the queued
 * task reads the items back through pendingIds.
 */
public final class UploadRetrier {

    public final Bundle extras;

    public UploadRetrier() {
        this(null);
    }

    public UploadRetrier(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public UploadRetrier setMediaItemIds(long[] mediaItemIds) {
        extras.putLongArray("mediaItemIds", mediaItemIds);
        return this;
    }

    public UploadRetrier setFileIds(long[] fileIds) {
        extras.putLongArray("fileIds", fileIds);
        return this;
    }

    public UploadRetrier setFolderId(long folderId) {
        extras.putLong("folderId", folderId);
        return this;
    }

    public long getFolderId() {
        return extras.getLong("folderId", -1L);
    }

    /** The ids of the items to upload, media item ids and file ids together, or null for none. */
    public long[] pendingIds() {
        long[] mediaItemIds = extras.getLongArray("mediaItemIds");
        long[] fileIds = extras.getLongArray("fileIds");
        if (mediaItemIds == null) {
            return fileIds;
        }
        if (fileIds == null) {
            return mediaItemIds;
        }
        long[] all = new long[mediaItemIds.length + fileIds.length];
        System.arraycopy(mediaItemIds, 0, all, 0, mediaItemIds.length);
        System.arraycopy(fileIds, 0, all, mediaItemIds.length, fileIds.length);
        return all;
    }

    public void start(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_UPLOAD", extras);
    }
}
