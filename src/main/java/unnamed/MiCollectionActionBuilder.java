/*
 * Collects the arguments of an add-to-collection action in the inherited extras Bundle. That
 * bundle then goes to a background work queue, a picker, a collection picker dialog or an
 * add-to-collection screen. Setters write keys and getters read them back with defaults, so the
 * second constructor can rebuild the same state from a Bundle. Utilities.isTabletContext picks the
 * tablet or phone variant of each screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.micollection.phone.add.AddToMiCollectionPhoneActivity;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.picker.tablet.TabletPickerActivity;
import com.brirotix.sync.ActionHelper;

public final class MiCollectionActionBuilder extends ActionArgsBuilder<MiCollectionActionBuilder> {
    public MiCollectionActionBuilder() {
        super(null);
    }

    @NonNull
    @Override
    public MiCollectionActionBuilder self() {
        // Lets the generic parent's setters return this concrete type for chaining.
        return this;
    }

    @NonNull
    public MiCollectionActionBuilder setClickableNotification(boolean isClickableNotification) {
        extras.putBoolean("clickableNotification", isClickableNotification);
        return this;
    }

    @NonNull
    public MiCollectionActionBuilder setDeviceFoldersIds(@NonNull long... deviceFoldersIds) {
        extras.putLongArray("deviceFoldersIds", deviceFoldersIds);
        return self();
    }

    /**
     * Setting this key with either value makes needsKeepConfirmation return false.
     */
    @NonNull
    public ActionArgsBuilder setKeepConfirmed(boolean isKeepConfirmed) {
        extras.putBoolean("keepConfirmed", isKeepConfirmed);
        return this;
    }

    /**
     * These ids are also counted by getItemCount.
     */
    @NonNull
    public ActionArgsBuilder setKeepMediaItemIds(@NonNull long... keepMediaItemIds) {
        extras.putLongArray("keepMediaItemIds", keepMediaItemIds);
        return this;
    }

    @NonNull
    public MiCollectionActionBuilder setNotificationFromSuggestedCollection(boolean isNotificationFromSuggestedCollection) {
        extras.putBoolean("isNotificationFromSuggestedCollection", isNotificationFromSuggestedCollection);
        return this;
    }

    @NonNull
    public MiCollectionActionBuilder setSkipNotification(boolean isSkipNotification) {
        extras.putBoolean("skipNotification", isSkipNotification);
        return this;
    }

    public void addToMiCollection(Context context) {
        // shouldPostEvent comes from the parent; when it is true, listeners get the media and
        // folder ids before the work is queued.
        if (shouldPostEvent()) {
            postAddToCollectionEvent();
        }
        Analytics.getInstance(context).getTracker().track("GalleryCreateCollectionItems", 1000L);
        ActionHelper.enqueueWork(context, "ACTION_ADD_TO_MI_COLLECTION", extras);
    }

    @Override
    public int getItemCount() {
        // Adds the kept media items to the parent's count; with no keepMediaItemIds key, the empty
        // array adds 0.
        return super.getItemCount() + getKeepMediaItemIds().length;
    }

    public boolean needsKeepConfirmation() {
        // True only when keep ids exist and no keepConfirmed key is present. Ids {4, 9} with no
        // setKeepConfirmed call give true; after setKeepConfirmed(false) it is false.
        return !extras.containsKey("keepConfirmed") && (getKeepMediaItemIds().length != 0);
    }

    public boolean isNewCollection() {
        // A bundle without a collectionIds key counts as a new collection.
        return !extras.containsKey("collectionIds");
    }

    @NonNull
    public long[] getDeviceFoldersIds() {
        final long[] deviceFoldersIds = extras.getLongArray("deviceFoldersIds");
        // Returns a shared empty array instead of null, so callers can read length directly.
        return deviceFoldersIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : deviceFoldersIds;
    }

    @NonNull
    public long[] getKeepMediaItemIds() {
        final long[] keepMediaItemIds = extras.getLongArray("keepMediaItemIds");
        return keepMediaItemIds == null ? PrimitiveArrays.EMPTY_LONG_ARRAY : keepMediaItemIds;
    }

    public boolean isClickableNotification() {
        // Unlike the other flags this defaults to true, so notifications stay clickable unless
        // turned off.
        return extras.getBoolean("clickableNotification", true);
    }

    public boolean isKeepConfirmed() {
        return extras.getBoolean("keepConfirmed", false);
    }

    public boolean isNotificationFromSuggestedCollection() {
        return extras.getBoolean("isNotificationFromSuggestedCollection", false);
    }

    public boolean isSkipNotification() {
        return extras.getBoolean("skipNotification", false);
    }

    public void openPicker(@NonNull RoutedFragment fragment, @Nullable String tag) {
        // Tablets get the tablet picker with the tag; phones get the default picker, which
        // receives no tag.
        if (Utilities.isTabletContext(fragment.getContext())) {
            TabletPickerActivity.startPickerModeThree(fragment, extras, tag);
        } else {
            FilePickerActivity.startDefaultPicker(fragment, extras);
        }
    }

    public void showCollectionPicker(@NonNull androidx.fragment.app.FragmentManager fm) {
        FragmentLauncher.show(fm, extras);
    }

    public void openAddToCollection(@NonNull Activity activity, @NonNull androidx.fragment.app.FragmentManager fm) {
        if (Utilities.isTabletContext(activity)) {
            CollectionListHost.show(fm, extras);
        } else {
            AddToMiCollectionPhoneActivity.start(activity, extras);
        }
    }

    public final void postAddToCollectionEvent() {
        // Both id arrays become lists; with no folder ids, the folder list is empty.
        EventBus2.getDefault().post(new IdCollectionRequest(Utilities.toLongList(getMediaItemIds()), Utilities.toLongList(getDeviceFoldersIds()), EventType.addToCollection));
    }

    /**
     * Wraps an existing bundle, so the getters read the keys it already holds.
     */
    public MiCollectionActionBuilder(@NonNull Bundle extras) {
        super(extras);
    }
}
