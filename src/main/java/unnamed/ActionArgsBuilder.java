package unnamed;

import android.os.Bundle;

/**
 * Base of the add-to requests: the media items (and text cards, which albums skip) to add, the
 * albums they go to and the screen that asked, all kept in the extras Bundle that goes to the
 * work queue and the pickers.
 */
public abstract class ActionArgsBuilder<T extends ActionArgsBuilder<T>> {
    public final Bundle extras;

    public ActionArgsBuilder(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public abstract T self();

    public T setMediaItemId(long... mediaItemIds) {
        extras.putLongArray("mediaItemIds", mediaItemIds);
        return self();
    }

    public long[] getMediaItemIds() {
        long[] ids = extras.getLongArray("mediaItemIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public T setTextCardIds(long... textCardIds) {
        extras.putLongArray("textCardIds", textCardIds);
        return self();
    }

    /** The text cards of the selection, which an album can't hold. */
    public long[] getSkippedCards() {
        long[] ids = extras.getLongArray("textCardIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public T setCollectionId(long... collectionIds) {
        extras.putLongArray("collectionIds", collectionIds);
        return self();
    }

    public long[] getMiCollectionIds() {
        long[] ids = extras.getLongArray("collectionIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public T setFromScreen(Keys screen) {
        Keys.putInBundle(extras, "fromScreen", screen);
        return self();
    }

    /** The key of this request, new on each submit. */
    public T setRequestKey(Keys requestKey) {
        Keys.putInBundle(extras, "requestKey", requestKey);
        return self();
    }

    public Keys getScreen() {
        return Keys.fromBundle(extras, "fromScreen");
    }

    /** The way the viewer started this add (menu, drag and drop), by its name. */
    public T setSource(ActionSource source) {
        extras.putString("source", source.getName());
        return self();
    }

    public T setFromDragAndDrop(boolean fromDragAndDrop) {
        extras.putBoolean("fromDragAndDrop", fromDragAndDrop);
        return self();
    }

    /** A drag and drop add is kept as the one that the viewer offers to repeat. */
    public boolean shouldPostEvent() {
        return extras.getBoolean("fromDragAndDrop", false);
    }

    public int getItemCount() {
        return getMediaItemIds().length;
    }

    public Bundle toBundle() {
        return extras;
    }
}
