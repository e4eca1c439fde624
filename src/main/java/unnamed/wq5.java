package unnamed;

import androidx.collection.LongSparseArray;

/**
 * A map from long keys to values (androidx LongSparseArray) under the name the view state cache uses.
 */
public class wq5<E> extends LongSparseArray<E> {
}
