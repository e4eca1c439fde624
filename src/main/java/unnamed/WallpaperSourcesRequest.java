/*
 * Typed wrapper over a Bundle for wallpaper source work. The with* setters write fixed keys and
 * return this for chaining, and the getters read those keys back as false or 0 when absent.
 * sendWallpaperUpdate enqueues the bundle through ActionHelper under
 * ACTION_UPDATE_WALLPAPER_SOURCES. The one-argument constructor wraps a given Bundle itself, so
 * reads and writes go to that same object.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.Collection;

/**
 * Builds and sends wallpaper source update requests.
 */
public final class WallpaperSourcesRequest {

    /**
     * Never null, because the constructor replaces a null argument with a new empty Bundle.
     */
    public final Bundle bundle;

    public WallpaperSourcesRequest() {
        this(null);
    }

    public WallpaperSourcesRequest withActionDefault() {
        bundle.putInt("action", 0);
        return this;
    }

    public WallpaperSourcesRequest withActionUpdate() {
        bundle.putInt("action", 1);
        return this;
    }

    public WallpaperSourcesRequest withFromMediaViewer(boolean fromMediaViewer) {
        bundle.putBoolean("fromMediaViewer", fromMediaViewer);
        return this;
    }

    public WallpaperSourcesRequest withItemIds(Collection<Long> ids) {
        // Both item-id setters write the itemsIds key, so whichever is called last wins.
        bundle.putLongArray("itemsIds", Utilities.toLongArray(ids));
        return this;
    }


    public WallpaperSourcesRequest withItemIdsArray(long... ids) {
        bundle.putLongArray("itemsIds", ids);
        return this;
    }


    public WallpaperSourcesRequest withOpenPreview(boolean openPreview) {
        bundle.putBoolean("openPreview", openPreview);
        return this;
    }

    public WallpaperSourcesRequest withType(int type) {
        bundle.putInt("type", type);
        return this;
    }

    public int getAction() {
        // An absent action reads as 0, the same value withActionDefault writes.
        return bundle.getInt("action");
    }

    public boolean isFromMediaViewer() {
        return bundle.getBoolean("fromMediaViewer", false);
    }

    public long[] getItemIds() {
        return bundle.getLongArray("itemsIds");
    }

    public boolean isOpenPreview() {
        return bundle.getBoolean("openPreview", false);
    }

    public int getType() {
        return bundle.getInt("type");
    }

    public void sendWallpaperUpdate(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_UPDATE_WALLPAPER_SOURCES", bundle);
    }

    public WallpaperSourcesRequest(Bundle params) {
        bundle = params != null ? params : new Bundle();
    }

}
