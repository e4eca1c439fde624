/*
 * Ring buffer of 1024 doubles, with an atomic counter choosing each write slot; snapshot
 * summarises the filled part.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class SampleBuffer {

    private static final int MAX = (int) Math.pow(2, 10);
    public final double[] samples = new double[MAX];
    public final AtomicInteger writeIndex = new AtomicInteger();

    public void addSample(final double sample) {
        // The mask wraps the index: the 1025th sample (index 1024) overwrites slot 0.
        this.samples[writeIndex.getAndIncrement() & (MAX - 1)] = sample;
    }

    public DoubleStats snapshot() {
        // Capped at 1024, so after a wrap the slice covers the whole array, which is then not in
        // arrival order.
        int size = sampleCount();
        return DoubleStats.slice(samples, 0, size);
    }

    public int sampleCount() {
        return Math.min(MAX, writeIndex.get());
    }

}
