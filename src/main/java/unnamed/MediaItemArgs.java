/*
 * Typed view over a Bundle of media-item copy arguments. Getters and setters read and write fixed
 * string keys, and broadcastCopyInfo hands the same bundle to ActionHelper as
 * ACTION_COPY_MEDIA_ITEM_INFO work. A bundle passed in is used directly, so the setters also
 * change the caller's bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public class MediaItemArgs {
    public final Bundle bundle;

    public MediaItemArgs() {
        this(null);
    }

    public MediaItemArgs(Bundle bundle) {
        // A null bundle is replaced with a fresh empty one, so getters never see null and return
        // their defaults.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public long getCollectionId() {
        // Long.MIN_VALUE marks an unset value, here and in getEncodedOn and getSourceMediaItemId.
        return bundle.getLong("collectionId", Long.MIN_VALUE);
    }

    public boolean isFavorite() {
        return bundle.getBoolean("favorite");
    }

    public long getEncodedOn() {
        return bundle.getLong("encodedOn", Long.MIN_VALUE);
    }

    public String getMediaStoreOutputPath() {
        // String getters return null when the key is absent.
        return bundle.getString("mediaStoreOutputPath");
    }

    public long getSourceMediaItemId() {
        return bundle.getLong("sourceMediaItemId", Long.MIN_VALUE);
    }

    public String getSourcePath() {
        return bundle.getString("sourcePath");
    }

    public boolean isCropForWallpaper() {
        return bundle.getBoolean("cropForWallpaper", false);
    }

    public String getOutputPath() {
        return bundle.getString("outputPath");
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setEncodedOn(long value) {
        bundle.putLong("encodedOn", value);
    }

    public void setMediaStoreOutputPath(String path) {
        bundle.putString("mediaStoreOutputPath", path);
    }

    public void setSourceMediaItemId(long value) {
        bundle.putLong("sourceMediaItemId", value);
    }

    public void setOutputPath(String path) {
        bundle.putString("outputPath", path);
    }

    public void setCollectionId(long value) {
        bundle.putLong("collectionId", value);
    }

    public void setFavorite(boolean value) {
        bundle.putBoolean("favorite", value);
    }

    public void setSourcePath(String path) {
        bundle.putString("sourcePath", path);
    }

    public void setCropForWallpaper(boolean value) {
        bundle.putBoolean("cropForWallpaper", value);
    }

    public void broadcastCopyInfo(Context context) {
        // Sends the live bundle, so values from any setter called before this are included.
        ActionHelper.enqueueWork(context, "ACTION_COPY_MEDIA_ITEM_INFO", bundle);
    }
}
