package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * started and requestCount are atomic; inProgress and allowExtendedCommunication are plain
 * booleans without atomic updates.
 */
public class SyncState {
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicInteger requestCount = new AtomicInteger();

    public final int type;
    public final long id;

    public boolean inProgress = false;
    public boolean allowExtendedCommunication = false;

    public SyncState(int type, long id) {
        this.type = type;
        this.id = id;
    }
}
