/*
 * Static helpers for a PrimitiveIterator.OfDouble that return boxed next values and run a consumer
 * over the remaining doubles in several ways.
 */
package unnamed;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.PrimitiveIterator;
import com.smaato.sdk.core.util.fi.Consumer;

public final class PrimitiveIterators {
    public static Double nextDoubleBoxed(PrimitiveIterator.OfDouble iterator) {
        return iterator.nextDouble();
    }

    public static Object nextBoxed(PrimitiveIterator.OfDouble iterator) {
        return iterator.next();
    }

    public static void forEachRemainingCompat(PrimitiveIterator.OfDouble iterator, Consumer consumer) {
        // A consumer that is already a DoubleConsumer is passed straight through. Any other
        // consumer is null-checked and wrapped in DoubleConsumerAdapter.
        if (consumer instanceof DoubleConsumer) {
            iterator.forEachRemaining((DoubleConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            java.util.Objects.requireNonNull(consumer);
            iterator.forEachRemaining(new DoubleConsumerAdapter(consumer));
        }
    }

    public static void forEachRemainingRaw(PrimitiveIterator.OfDouble ofDouble, Object doubleConsumer) {
        // Casts without checking, so a consumer that is not a DoubleConsumer throws
        // ClassCastException.
        ofDouble.forEachRemaining((DoubleConsumer) doubleConsumer);
    }

    public static void forEachDouble(PrimitiveIterator.OfDouble ofDouble, DoubleConsumer consumer) {
        // Checked before the loop, so a null consumer fails even when no values remain.
        Objects.requireNonNull(consumer);
        while (ofDouble.hasNext()) {
            consumer.accept(ofDouble.nextDouble());
        }
    }
}
