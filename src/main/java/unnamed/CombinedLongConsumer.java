package unnamed;

import com.smaato.sdk.core.util.LongConsumer;

/**
 * Holds two consumers that accept passes, with the value, to LongConsumers.acceptBoth. andThen wraps this whole pair.
 */
public final class CombinedLongConsumer implements LongConsumer {
    public final LongConsumer first;
    public final LongConsumer second;

    public CombinedLongConsumer(LongConsumer first, LongConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(long value) {
        LongConsumers.acceptBoth(this.first, this.second, value);
    }

    @Override
    public LongConsumer andThen(LongConsumer after) {
        return LongConsumers.combine(this, after);
    }
}
