/*
 * Adapts a Consumer of boxed Double to the primitive DoubleConsumer interface, boxing each value
 * on accept, and leaves chaining with andThen to DoubleConsumers.chain.
 */
package unnamed;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class DoubleConsumerAdapter implements DoubleConsumer {

    public final Consumer<? super Double> consumer;

    public DoubleConsumerAdapter(Consumer<? super Double> consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(double value) {
        consumer.accept(value);
    }

    @Override
    public DoubleConsumer andThen(DoubleConsumer after) {
        return DoubleConsumers.chain(this, after);
    }
}
