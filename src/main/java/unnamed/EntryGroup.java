package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The pending layout changes of one drive (see EntryIndex), with the lock that a task holds while
 * it sends a change of that drive to the server. While the lock is held the drive counts as in
 * sync, so server layouts of the drive are skipped rather than written over the change.
 */
public class EntryGroup implements EntryHandle, EntryCache {
    public final long id;
    public final List<DatabaseMigration> entries = new ArrayList<>();
    private final ReentrantLock lock = new ReentrantLock();

    public EntryGroup(long id) {
        this.id = id;
    }

    public synchronized void add(DatabaseMigration entry) {
        entries.add(entry);
    }

    @Override
    public void acquire() {
        lock.lock();
    }

    @Override
    public void release() {
        lock.unlock();
    }

    public boolean isSynced() {
        return lock.isLocked();
    }

    @Override
    public boolean isInSync() {
        return isSynced();
    }
}
