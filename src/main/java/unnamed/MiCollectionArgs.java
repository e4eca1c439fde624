/*
 * Wraps a Bundle that holds item ids under one key, with setters that return this for chaining.
 * The same bundle is handed to a queued removal action or to a dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

public final class MiCollectionArgs extends BaseArguments<MiCollectionArgs> {
    @Override
    public MiCollectionArgs self() {
        return this;
    }

    public long[] getItemIds() {
        // A missing id array gives a shared empty array rather than null.
        long[] longArray = bundle.getLongArray("miCollectionItemIds");
        return longArray != null ? longArray : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public MiCollectionArgs(Bundle bundle) {
        super(bundle);
    }

    public MiCollectionArgs() {
        super(null);
    }

    public MiCollectionArgs setItemIds(long... ids) {
        bundle.putLongArray("miCollectionItemIds", ids);
        return this;
    }

    public void removeFromCollection(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_REMOVE_FROM_MI_COLLECTION", bundle);
    }

    public void show(androidx.fragment.app.FragmentManager host, String tag) {
        MiCollectionDialog.showDialog(host, bundle, tag);
    }
}
