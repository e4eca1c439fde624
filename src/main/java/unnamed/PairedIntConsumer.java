/*
 * Combines two IntConsumers into one: accept hands each value to both through
 * IntConsumers.acceptBoth, and andThen chains a further consumer after the pair.
 */
package unnamed;

import com.smaato.sdk.core.util.IntConsumer;

public final class PairedIntConsumer implements IntConsumer {

    public final IntConsumer first;
    public final IntConsumer second;

    public PairedIntConsumer(IntConsumer first, IntConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(int value) {
        IntConsumers.acceptBoth(first, second, value);
    }

    @Override
    public IntConsumer andThen(IntConsumer after) {
        return IntConsumers.andThen(this, after);
    }
}
