/*
 * Lists the folder entries directly inside a folder and, for each of them, counts its subfolders
 * and files on a thread pool. fetchItems loads the folder page, keeps the folder entries, submits
 * one ItemTask per folder and waits for every result in submission order. Each task calls
 * countItems for its folder's path and packs the name, path and both counts into a ListItem. Every
 * drive access goes through getDriveService, which throws NotLinkedException when the session has
 * no token, and recoverFromError clears the token for that exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ParallelItemFetcher {

    public List<ListItem> fetchItems(String offset) throws CodedException {
        FolderPage rootNode = loadItem(offset);
        List<ListedEntry> folders = collectFolders(rootNode);
        return fetchInParallel(folders);
    }

    public final List<ListedEntry> collectFolders(FolderPage folder) throws CodedException {
        ArrayList<ListedEntry> result = new ArrayList<>();
        List<ListedEntry> children = folder.getEntries();
        FolderPage cursor = folder;
        for (ListedEntry child : children) {
            if (child.isFolder()) {
                result.add(child);
            }
            cursor = getDriveService().getStorageDao().listNext(cursor.getCursor());
        }
        return result;
    }

    public final List<Future<ListItem>> submitTasks(ExecutorService service, Collection<ListedEntry> input) {
        List<Future<ListItem>> futures = new ArrayList<>();
        for (ListedEntry item : input) {
            ItemTask task = new ItemTask(item);
            Future<ListItem> future = service.submit(task);
            futures.add(future);
        }
        return futures;
    }

    /**
     * Results are awaited in submission order. Null results are dropped. The first failing future,
     * or an interrupted wait, throws and stops collection.
     */
    public final List<ListItem> collectResults(List<Future<ListItem>> futures) throws CodedException {
        List<ListItem> results = new ArrayList<>();
        for (Future<ListItem> future : futures) {
            ListItem item = ExecutorUtil.getFutureResult(future);
            if (item != null) {
                results.add(item);
            }
        }
        return results;
    }

    public final List<ListItem> fetchInParallel(Collection<ListedEntry> items) throws CodedException {
        ExecutorService service = ExecutorUtil.newPool(items.size());
        List<Future<ListItem>> futures = submitTasks(service, items);
        // shutdown only stops new submissions. Tasks already queued still run, and the pool's
        // threads end once those tasks finish.
        service.shutdown();
        return collectResults(futures);
    }

    public final FolderPage loadItem(String folderId) throws CodedException {
        return getDriveService().getStorageDao().list(folderId);
    }

    /**
     * The token is checked again on each call, so a session unlinked between tasks makes later
     * tasks fail with NotLinkedException.
     */
    public final CredentialClient getDriveService() throws NotLinkedException {
        if (!DropboxSession.getInstance().hasToken()) {
            throw new NotLinkedException("Except unlink");
        }
        return DropboxSession.getInstance().getClient();
    }

    public final ItemCounts countItems(String folderId) throws CodedException {
        int folders = 0;
        int files = 0;
        FolderPage item = loadItem(folderId);
        List<ListedEntry> list = item.getEntries();
        for (ListedEntry el : list) {
            if (el.isFolder()) {
                folders++;
            } else {
                files++;
            }
            item = getDriveService().getStorageDao().listNext(item.getCursor());
        }
        return new ItemCounts(folders, files);
    }

    /**
     * Only a NotLinkedException, or a subclass of it, clears the stored token and returns true.
     * Other errors are left to the caller.
     */
    public boolean recoverFromError(CodedException thrown) {
        if (isWrappedError(thrown)) {
            DropboxSession.getInstance().clearToken();
            return true;
        }
        return false;
    }

    public static boolean isWrappedError(CodedException cause) {
        // isAssignableFrom on the runtime class acts like instanceof here. A null cause would
        // throw NullPointerException from getClass.
        return NotLinkedException.class.isAssignableFrom(cause.getClass());
    }

    /**
     * countItems fills this with the folder count as matchCount and the file count as otherCount.
     */
    public static class ItemCounts {
        public final int matchCount;
        public final int otherCount;

        public ItemCounts(int matchCount, int otherCount) {
            this.matchCount = matchCount;
            this.otherCount = otherCount;
        }

        public int getOtherCount() {
            return this.otherCount;
        }

        public int getMatchCount() {
            return this.matchCount;
        }
    }

    /**
     * An inner class so that call can use the outer countItems. The entry's name becomes the
     * ListItem id and its path becomes the name. The folder and file counts are stored as minWidth
     * and minHeight.
     */
    public class ItemTask implements Callable<ListItem> {
        public final ListedEntry item;

        public ItemTask(ListedEntry item) {
            this.item = item;
        }

        @Override
        public ListItem call() throws CodedException {
            // A CodedException thrown here reaches the caller through the future and is rethrown
            // unchanged by getFutureResult.
            ItemCounts counts = countItems(this.item.getPath());
            return ListItem.builder()
                    .setId(this.item.getName())
                    .setName(this.item.getPath())
                    .setMinWidth(counts.getMatchCount())
                    .setMinHeight(counts.getOtherCount())
                    .build();
        }
    }

    public static class ExecutorUtil {
        public static final int cpuCount = Runtime.getRuntime().availableProcessors();
        /**
         * Caps the pool at twice the processor count plus one, for example 9 threads with 4
         * processors.
         */
        public static final int maxPoolSize = 2 * cpuCount + 1;

        /**
         * A CodedException from the task is rethrown unchanged. Any other cause is wrapped using
         * the message. An interrupted wait restores the interrupt flag and throws CodedException.
         */
        public static <T> T getFutureResult(Future<T> future) throws CodedException {
            T result = null;
            try {
                result = future.get();
            } catch (ExecutionException e) {
                if (e.getCause() != null && CodedException.class.isAssignableFrom(e.getCause().getClass())) {
                    throw (CodedException) e.getCause();
                }
                throw new CodedException(e.getMessage());
            } catch (InterruptedException interrupted) {
                // Restoring the flag lets callers further up see the interruption even though it
                // arrives as a CodedException.
                Thread.currentThread().interrupt();
                throw new CodedException("Interrupted while waiting for a result");
            }
            return result;
        }

        public static ExecutorService newPool(int size) {
            // Gives about one thread per two folders, clamped between 1 and maxPoolSize. Example:
            // 7 folders give (7-1)/2+1 = 4. An empty list gives (0-1)/2+1 = 1, since integer
            // division truncates toward zero. 100 folders give 50, which is cut to 9 with 4
            // processors.
            int threads = (size - 1) / 2 + 1;
            return Executors.newFixedThreadPool(Math.min(maxPoolSize, Math.max(1, threads)));
        }
    }
}
