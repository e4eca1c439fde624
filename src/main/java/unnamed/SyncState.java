package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * running and attempts are atomic; cancelled and finished are plain booleans without atomic
 * updates.
 */
public class SyncState {
    public final AtomicBoolean running = new AtomicBoolean();
    public final AtomicInteger attempts = new AtomicInteger();

    public final int id;
    public final long timestamp;

    public boolean cancelled = false;
    public boolean finished = false;

    public SyncState(int id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }
}
