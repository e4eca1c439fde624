/*
 * Typed accessors over a Bundle that carries a tag-editing request: tags to add or remove, media
 * item IDs, a drive ID and mode flags. Setters return this so calls can be chained, and dispatch
 * then hands the bundle to ActionHelper as background work. Presence is tested by key rather than
 * by value, so whether a key was written changes behaviour even when its value is empty or false.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaTagArgs {

    public final Bundle bundle;

    /**
     * A null bundle is replaced with a new empty one, so no accessor has to check for null.
     */
    public MediaTagArgs(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.bundle = bundle;
    }

    public MediaTagArgs() {
        this(null);
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    /**
     * Null entries are dropped, and each call replaces any tags stored before instead of adding to
     * them; for example addTags("a", null, "b") stores ["a", "b"].
     */
    public MediaTagArgs addTags(String... tags) {
        List<String> validTags = new ArrayList<>();
        for (String tag : tags) {
            if (tag != null) {
                validTags.add(tag);
            }
        }
        bundle.putStringArray("addTags", validTags.toArray(new String[0]));
        return this;
    }

    /**
     * An absent key gives a shared empty array instead of null. getSelectedTags does not do this
     * and returns null when unset.
     */
    public String[] getAddTags() {
        String[] addTags = bundle.getStringArray("addTags");
        if (addTags == null) return StringUtils.EMPTY_STRING_ARRAY;
        return addTags;
    }

    public String[] getRemoveTags() {
        String[] removeTags = bundle.getStringArray("removeTags");
        if (removeTags == null) return StringUtils.EMPTY_STRING_ARRAY;
        return removeTags;
    }

    public Keys getFromScreen() {
        return Keys.fromBundle(bundle, "fromScreen");
    }

    public long[] getKeepMediaItemIds() {
        long[] keepMediaItemsIds = bundle.getLongArray("keepMediaItemIds");
        if (keepMediaItemsIds == null) return PrimitiveArrays.EMPTY_LONG_ARRAY;
        return keepMediaItemsIds;
    }

    public long[] getMediaItemIds() {
        long[] mediaItemIds = bundle.getLongArray("mediaItemIds");
        if (mediaItemIds == null) return PrimitiveArrays.EMPTY_LONG_ARRAY;
        return mediaItemIds;
    }

    public int getItemCount() {
        return getMediaItemIds().length +
                getKeepMediaItemIds().length;
    }

    /**
     * Only the presence of the key counts: setKeepConfirmed(false) still adds it, so confirmation
     * is no longer needed even though isKeepConfirmed returns false.
     */
    public boolean needsConfirmation() {
        return !bundle.containsKey("keepConfirmed") &&
                getKeepMediaItemIds().length != 0;
    }

    /**
     * Long.MIN_VALUE marks "not set"; use hasMiDriveId to tell that case apart from a stored
     * value.
     */
    public long getMiDriveId() {
        return bundle.getLong("miDriveId", Long.MIN_VALUE);
    }

    public String[] getSelectedTags() {
        return bundle.getStringArray("selectedTags");
    }

    public boolean hasAddTags() {
        return bundle.containsKey("addTags");
    }

    public boolean isAssignToTagMode() {
        return bundle.getBoolean("assignToTagMode", false);
    }

    public boolean hasMiDriveId() {
        return bundle.containsKey("miDriveId");
    }

    public boolean isKeepConfirmed() {
        return bundle.getBoolean("keepConfirmed", false);
    }

    public boolean hasMediaItems() {
        return bundle.containsKey("mediaItemIds") ||
                bundle.containsKey("keepMediaItemIds");
    }

    public MediaTagArgs setAssignToTagMode(boolean assignToTagMode) {
        bundle.putBoolean("assignToTagMode", assignToTagMode);
        return this;
    }

    public MediaTagArgs setFromScreen(Keys fromScreen) {
        Keys.putInBundle(bundle, "fromScreen", fromScreen);
        return this;
    }

    public MediaTagArgs setKeepConfirmed(boolean keepConfirmed) {
        bundle.putBoolean("keepConfirmed", keepConfirmed);
        return this;
    }

    public MediaTagArgs setKeepMediaItemIds(long... mediaItemIds) {
        bundle.putLongArray("keepMediaItemIds", mediaItemIds);
        return this;
    }

    public MediaTagArgs setMediaItemIds(long... mediaItemIds) {
        bundle.putLongArray("mediaItemIds", mediaItemIds);
        return this;
    }

    public MediaTagArgs setMiDriveId(long miDriveId) {
        bundle.putLong("miDriveId", miDriveId);
        return this;
    }

    public MediaTagArgs setRemoveTags(String... removeTags) {
        bundle.putStringArray("removeTags", removeTags);
        return this;
    }

    public MediaTagArgs setSelectedTags(String... selectedTags) {
        bundle.putStringArray("selectedTags", selectedTags);
        return this;
    }

    /**
     * Media item updates take precedence over adding tags. Because hasMediaItems tests keys,
     * setMediaItemIds() with no arguments still routes here as an update. With neither key set,
     * nothing is enqueued.
     */
    public void dispatch(Context context) {
        if (hasMediaItems()) {
            ActionHelper.enqueueWork(context, "ACTION_UPDATE_MEDIA_ITEM_TAGS", bundle);
        } else if (hasAddTags()) {
            ActionHelper.enqueueWork(context, "ACTION_ADD_TAG", bundle);
        }
    }

}
