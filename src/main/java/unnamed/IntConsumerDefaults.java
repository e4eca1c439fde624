package unnamed;

import com.smaato.sdk.core.util.IntConsumer;

/**
 * The chaining that IntConsumer implementations share: first, then after, for each value.
 */
public final class IntConsumerDefaults {
    private IntConsumerDefaults() {
    }

    public static IntConsumer andThen(final IntConsumer first, final IntConsumer after) {
        ObjectHelper.requireNonNull(after, "after is null");
        return value -> {
            first.accept(value);
            after.accept(value);
        };
    }
}
