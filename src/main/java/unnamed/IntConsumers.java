package unnamed;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.Objects;

public final class IntConsumers {

    public static IntConsumer andThen(
            IntConsumer a,
            IntConsumer b) {
        // Fails at creation when b is null, instead of at the first accept.
        Objects.requireNonNull(b);
        return new PairedIntConsumer(a, b);
    }

    // Passes the value to both consumers, first a, then b.
    public static void acceptBoth(IntConsumer a, IntConsumer b, int value) {
        a.accept(value);
        b.accept(value);
    }
}
