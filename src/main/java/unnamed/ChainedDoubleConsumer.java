package unnamed;

import com.smaato.sdk.core.util.DoubleConsumer;

/** Every value goes to first, then second, through DoubleConsumers.acceptBoth. */
public final class ChainedDoubleConsumer implements DoubleConsumer {

    public final DoubleConsumer first;
    public final DoubleConsumer second;

    public ChainedDoubleConsumer(DoubleConsumer first, DoubleConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(double value) {
        DoubleConsumers.acceptBoth(first, second, value);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer after) {
        return DoubleConsumers.chain(this, after);
    }
}
