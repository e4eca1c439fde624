package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * Builder for the arguments of keeping one or more media items, stored in a {@link Bundle}.
 */
public class KeepMediaArgs {
    public final Bundle args;

    //region constructors

    public KeepMediaArgs() {
        this(null);
    }

    public KeepMediaArgs(Bundle bundle) {
        // A null bundle becomes a new empty one, so args is never null. A passed bundle is stored
        // as is, so builder calls write into the caller's bundle.
        args = bundle != null ? bundle : new Bundle();
    }

    //endregion

    //region args interface

    public long[] getMediaItemIds() {
        long[] ids = args.getLongArray("mediaItemIds");
        // A missing key returns PrimitiveArrays.EMPTY_LONG_ARRAY rather than null.
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public boolean isSkipNotification() {
        return args.getBoolean("skipNotification", false);
    }

    //endregion

    public void show(androidx.fragment.app.FragmentManager fm) {
        KeepDialogFragment.showKeepConfirmation(fm, args);
    }

    //region builder interface

    public KeepMediaArgs fromScreen(Keys context) {
        Keys.putInBundle(args, "fromScreen", context);
        return this;
    }

    public KeepMediaArgs addMediaItem(long id) {
        // Replaces any ids already set with a one-element array; it does not append.
        return setMediaItemIds(new long[]{id});
    }

    public KeepMediaArgs setMediaItemIds(long[] ids) {
        args.putLongArray("mediaItemIds", ids);
        return this;
    }

    public KeepMediaArgs setSkipNotification(boolean skip) {
        args.putBoolean("skipNotification", skip);
        return this;
    }

    public void keep(Context context) {
        // The event is tracked before the work is enqueued.
        Analytics.getInstance(context).getTracker().logEvent("GalleryKeep");

        ActionHelper.enqueueWork(context, "ACTION_KEEP_MEDIA_ITEMS", args);
    }

    //endregion
}
