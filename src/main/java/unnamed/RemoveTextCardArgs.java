package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

/**
 * The MiDrive items whose text cards and text overlays are removed; RemoveTextCardsDialog asks
 * first and TextCardRemover does it.
 */
public class RemoveTextCardArgs implements DriveIdsSource {
    public final Bundle bundle;

    public RemoveTextCardArgs() {
        this(null);
    }

    public RemoveTextCardArgs(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public RemoveTextCardArgs setDriveIds(long... ids) {
        bundle.putLongArray("driveIds", ids);
        return this;
    }

    @Override
    public long[] getDriveIds() {
        long[] ids = bundle.getLongArray("driveIds");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public Bundle build() {
        return bundle;
    }

    public void execute(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_REMOVE_TEXT_CARD", bundle);
    }
}
