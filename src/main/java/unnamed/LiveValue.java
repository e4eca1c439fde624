package unnamed;

import androidx.collection.LongSparseArray;

/**
 * Values by long key (an id or a day's timestamp), kept sorted by key, so that they can be walked
 * by index with keyAt and valueAt.
 */
public class LiveValue<E> extends LongSparseArray<E> {

    public LiveValue() {
        super();
    }

    public LiveValue(int initialCapacity) {
        super(initialCapacity);
    }
}
