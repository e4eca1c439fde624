package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.sync.ActionHelper;

/**
 * What a removal from a MiDrive takes out: its media items and its text cards, with the screen it
 * was asked from. RemoveFromMiDriveDialog asks first; MediaRemover then removes them.
 */
public class RemoveTagPlan {
    public final Bundle bundle;

    public RemoveTagPlan() {
        this(null);
    }

    public RemoveTagPlan(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public RemoveTagPlan setMediaItemIds(long... ids) {
        bundle.putLongArray("mediaItemIds", ids);
        return this;
    }

    public long[] getMediaItemIds() {
        long[] ids = bundle.getLongArray("mediaItemIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public RemoveTagPlan setTextCardIds(long... ids) {
        bundle.putLongArray("textCardIds", ids);
        return this;
    }

    public long[] getTextCardIds() {
        long[] ids = bundle.getLongArray("textCardIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public RemoveTagPlan setFromScreen(Keys screen) {
        Keys.putInBundle(bundle, "fromScreen", screen);
        return this;
    }

    /** The screen that the removal was asked from. */
    public Keys getKey() {
        return Keys.fromBundle(bundle, "fromScreen");
    }

    /** Asks before removing from the named MiDrive. */
    public void execute(FragmentManager manager, String miDriveName) {
        RemoveFromMiDriveDialog.showDialog(manager, bundle, miDriveName);
    }

    public void execute(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_REMOVE_FROM_MI_DRIVE", bundle);
    }
}
