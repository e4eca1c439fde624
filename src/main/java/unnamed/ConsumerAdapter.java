/*
 * Adapts a boxed Integer consumer to the primitive IntConsumer interface, boxing each int before
 * forwarding, and chains further consumers through IntConsumerDefaults.
 */
package unnamed;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class ConsumerAdapter
implements IntConsumer {
    public final Consumer<Integer> consumer;

    public ConsumerAdapter(Consumer<Integer> consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(int value) {
        this.consumer.accept(Integer.valueOf(value));
    }

    @Override
    public IntConsumer andThen(IntConsumer intConsumer) {
        return IntConsumerDefaults.andThen(this, intConsumer);
    }
}
