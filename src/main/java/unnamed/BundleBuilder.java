package unnamed;

import android.os.Bundle;

/**
 * Base of the builders that keep the collections an action applies to in a Bundle, under the
 * extra that the collection actions read (EXTRA_COLLECTION_ID_ARRAY).
 */
public abstract class BundleBuilder<T extends BundleBuilder<T>> {
    public final Bundle bundle;

    public BundleBuilder(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public abstract T getSelf();

    public T setCollectionId(long collectionId) {
        bundle.putLongArray("EXTRA_COLLECTION_ID_ARRAY", new long[] {collectionId});
        return getSelf();
    }

    /** The collection ids; empty when none was set. */
    public long[] getItems() {
        long[] ids = bundle.getLongArray("EXTRA_COLLECTION_ID_ARRAY");
        return ids != null ? ids : PrimitiveArrays.EMPTY_LONG_ARRAY;
    }

    public Bundle toBundle() {
        return bundle;
    }
}
