package unnamed;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;

import com.brirotix.provider.ProviderContract;

/**
 * Sends the queued layout changes of the drives (EntryIndex: new text cards, page and position
 * changes) to the server, each drive's in the order they were made. A drive's changes are sent
 * while its handle is held, so that no server layout of the drive is merged over them meanwhile.
 * A change that the server accepts writes its result locally (onUpgrade); one that it refuses is
 * rolled back (onCreate). A later change that a queued one absorbs (matches) is not sent apart.
 */
public final class CloudQueueTask implements ChallengeAction {
    private static final String TAG = "SyncMiDriveLayoutQueue";

    @Override
    public SyncResult run(TaskContext context) {
        Iterator<EntryGroup> groups = context.getService(EntryIndex.class).values();
        while (groups.hasNext()) {
            SyncResult result = sendGroup(context, groups.next());
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Ok;
    }

    private SyncResult sendGroup(TaskContext context, EntryGroup group) {
        group.acquire();
        try {
            while (true) {
                DatabaseMigration entry = nextEntry(group);
                if (entry == null) {
                    return SyncResult.Ok;
                }
                SyncResult result = send(context, entry);
                // Network and server errors keep the change queued for the next run.
                if (result != SyncResult.Ok) {
                    return result;
                }
                synchronized (group) {
                    group.entries.remove(entry);
                }
            }
        } finally {
            group.release();
        }
    }

    /** The oldest queued change, after it absorbed the later ones that it matches. */
    private static DatabaseMigration nextEntry(EntryGroup group) {
        synchronized (group) {
            if (group.entries.isEmpty()) {
                return null;
            }
            DatabaseMigration first = group.entries.get(0);
            Iterator<DatabaseMigration> later = group.entries.listIterator(1);
            while (later.hasNext()) {
                if (first.matches(later.next())) {
                    later.remove();
                }
            }
            return first;
        }
    }

    private SyncResult send(TaskContext context, DatabaseMigration entry) {
        int statusCode;
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            statusCode = entry.getMigrationOrder(context);
        } finally {
            lock.unlock();
        }
        if (HttpStatus.isNetworkError(statusCode)) {
            Logger5.warn(TAG, "network error: " + entry.getName());
            return SyncResult.NetworkError;
        }
        if (HttpStatus.isServerError(statusCode)) {
            Logger5.warn(TAG, "server error: " + statusCode);
            return SyncResult.ServerError;
        }
        if (statusCode / 100 == 2) { // 200, or 201 for a made page or text card
            context.runInTransaction(entry::onUpgrade);
        } else {
            Logger5.error(TAG, "unexpected response: " + statusCode);
            context.runInTransaction((db, syncContext) -> {
                entry.onCreate(db);
                syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            });
        }
        return SyncResult.Ok;
    }
}
