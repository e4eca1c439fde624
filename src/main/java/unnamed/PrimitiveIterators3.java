/*
 * Static helpers for the Smaato PrimitiveIterator.OfLong. One loops over the remaining longs, and
 * another passes a consumer to the LongConsumer overload, wrapping it first when needed. The rest
 * cast the action unchecked or return the next value boxed.
 */
package unnamed;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.PrimitiveIterator;
import com.smaato.sdk.core.util.fi.Consumer;

public final class PrimitiveIterators3 {

    public static void forEachRemainingLong(PrimitiveIterator.OfLong self, LongConsumer action) {
        // The null check runs before the loop, so a null action fails even when no elements
        // remain.
        Objects.requireNonNull(action);
        while (self.hasNext()) {
            action.accept(self.nextLong());
        }
    }

    public static void forEachRemainingBoxed(PrimitiveIterator.OfLong self, Consumer action) {
        if (action instanceof LongConsumer) {
            self.forEachRemaining((LongConsumer) action);
        } else {
            Objects.requireNonNull(action);
            java.util.Objects.requireNonNull(action);
            // Wraps the generic consumer so each long is boxed as it is handed to accept.
            self.forEachRemaining((LongConsumer) action::accept);
        }
    }

    public static void forEachRemainingUnchecked(PrimitiveIterator.OfLong self, Object action) {
        self.forEachRemaining((LongConsumer) action);
    }

    public static Long nextLongObject(PrimitiveIterator.OfLong self) {
        return Long.valueOf(self.nextLong());
    }

    public static Object nextObject(PrimitiveIterator.OfLong self) {
        return self.next();
    }
}
