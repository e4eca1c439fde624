/*
 * Static helpers that step through or drain a PrimitiveIterator.OfInt, either unboxed through an
 * IntConsumer or boxed through a generic Consumer.
 */
package unnamed;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.PrimitiveIterator;
import com.smaato.sdk.core.util.fi.Consumer;

public final class PrimitiveIterators2 {

    public static Integer nextBoxedInt(PrimitiveIterator.OfInt iterator) {
        return iterator.nextInt();
    }

    public static Object nextBoxed(PrimitiveIterator.OfInt iterator) {
        return iterator.next();
    }

    public static void forEachRemainingInt(PrimitiveIterator.OfInt iterator, IntConsumer action) {
        // A null action fails before any element is consumed.
        Objects.requireNonNull(action);
        while (iterator.hasNext()) action.accept(iterator.nextInt());
    }

    public static void forEachRemainingBoxed(PrimitiveIterator.OfInt iterator, Consumer action) {
        // An action that is also an IntConsumer is passed straight through, so values stay
        // unboxed; any other consumer is wrapped in a ConsumerAdapter.
        if (action instanceof IntConsumer)
            iterator.forEachRemaining((IntConsumer) action);
        else {
            Objects.requireNonNull(action);
            java.util.Objects.requireNonNull(action);
            iterator.forEachRemaining(new ConsumerAdapter(action));
        }
    }

    public static void forEachRemainingCast(PrimitiveIterator.OfInt iterator, Object action) {
        // Throws ClassCastException when action is not an IntConsumer.
        iterator.forEachRemaining((IntConsumer) action);
    }

}
