package unnamed;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Factories of many-value sources over values in hand.
 */
public final class DataStream {

    private DataStream() {
    }

    /** Emits the items in order, then completes. */
    @SafeVarargs
    public static <T> Observable3<T> fromArray(T... items) {
        ObjectHelper.requireNonNull(items, "items is null");
        return Observable3.using(() -> Arrays.asList(items).iterator(), (Iterator<T> iterator, Emitter<T> emitter) -> {
            if (iterator.hasNext()) {
                emitter.onNext(iterator.next());
            } else {
                emitter.onComplete();
            }
        }, iterator -> { });
    }
}
