/*
 * Hands out increasing int ids shared across the process, starting at 11.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdGenerator {
    public static final AtomicInteger counter = new AtomicInteger(10);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
