package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per MiDrive, so that the sync jobs that change the same MiDrive run one at a time.
 */
public final class MiDriveLocks {
    private final Map<Long, MiDriveLock> locks = new HashMap<>();

    public synchronized MiDriveLock forMiDrive(long miDriveId) {
        MiDriveLock lock = locks.get(miDriveId);
        if (lock == null) {
            lock = new MiDriveLock();
            locks.put(miDriveId, lock);
        }
        return lock;
    }

    public static final class MiDriveLock {
        private final Lock lock = new ReentrantLock();

        public Lock getLock() {
            return lock;
        }
    }
}
