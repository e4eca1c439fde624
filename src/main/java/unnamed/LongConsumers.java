package unnamed;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.Objects;

/** The long consumers' helpers that CombinedLongConsumer calls: combine chains two, acceptBoth feeds both. */
public final class LongConsumers {

    public static LongConsumer combine(LongConsumer first, LongConsumer second) {
        // Fails at creation when second is null, instead of at the first accept.
        Objects.requireNonNull(second);
        return new CombinedLongConsumer(first, second);
    }

    public static void acceptBoth(LongConsumer first, LongConsumer second, long value) {
        first.accept(value);
        second.accept(value);
    }
}
