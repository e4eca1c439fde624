package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Brings media items' files onto the device for a caller that waits for them (a picker that hands
 * the files to another app). An item whose local file exists is ready at once; the others are
 * queued by their cloud id in the media download queue that the downloader is attached to, and
 * download() waits until each is cached there. Progress is the share of the items' bytes that are
 * on the device. The queue is read on the main thread, where it runs.
 */
public final class MediaDownloader implements ItemCallback {
    /** The queue's entry type and priority for files fetched for another app, as the share store uses. */
    public static final int ENTRY_TYPE = 1;
    public static final int ENTRY_PRIORITY = 1;

    public final long[] mediaItemIds;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MediaCacheStore queue;
    public long[] cloudIds;
    public long[] sizes;
    public boolean[] queued;
    public volatile double progress;
    public volatile boolean finished;
    public volatile boolean succeeded;
    public volatile boolean disposed;

    public MediaDownloader(long[] mediaItemIds) {
        this.mediaItemIds = mediaItemIds;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Runs off the main thread once the downloader is attached to a queue. False when an item has
     * neither a local file nor a cloud copy, when a download fails, or when the downloader is
     * disposed first.
     */
    public boolean download() {
        Context context = AppContextHolder.get();
        int count = mediaItemIds.length;
        long[] cloudIds = new long[count];
        long[] sizes = new long[count];
        boolean[] queued = new boolean[count];
        for (int i = 0; i < count; i++) {
            Uri uri = MediaItemQueries.mediaItemUri(mediaItemIds[i]);
            Long size = new QueryBuilder(context, uri).queryLong(FileIdColumn.FILE_SIZE);
            sizes[i] = size != null ? size : 0;
            String path = new QueryBuilder(context, uri).queryString(FileIdColumn.LOCAL_FILE_PATH);
            if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                cloudIds[i] = Long.MIN_VALUE;
                continue;
            }
            Long cloudId = new QueryBuilder(context, uri).queryLong(FileIdColumn.CLOUD_ID);
            if (cloudId == null) {
                return false;
            }
            cloudIds[i] = cloudId;
            queue.bus.post(AppEvent.MediaCacheDownload, new Object[] {cloudId, sizes[i], ENTRY_TYPE, ENTRY_PRIORITY, false, null});
        }
        mainHandler.post(() -> {
            this.sizes = sizes;
            this.queued = queued;
            this.cloudIds = cloudIds;
            update();
        });
        synchronized (this) {
            while (!finished && !disposed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return succeeded && !disposed;
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        update();
    }

    /**
     * On the main thread: counts the bytes on the device and ends the wait once every item is
     * cached, or once an item's entry has left the queue without its file (the download failed).
     */
    public void update() {
        if (cloudIds == null || finished) {
            return;
        }
        long total = 0;
        long done = 0;
        boolean all = true;
        boolean failed = false;
        for (int i = 0; i < cloudIds.length; i++) {
            total += sizes[i];
            if (cloudIds[i] == Long.MIN_VALUE || queue.isCached(cloudIds[i])) {
                done += sizes[i];
                continue;
            }
            all = false;
            done += Math.min(sizes[i], queue.fileFor(cloudIds[i]).length());
            if (queue.hasEntry(cloudIds[i], ENTRY_TYPE)) {
                queued[i] = true;
            } else if (queued[i]) {
                failed = true;
            }
        }
        progress = total > 0 ? (double) done / total : (all ? 1 : 0);
        if (all || failed) {
            synchronized (this) {
                succeeded = all;
                finished = true;
                notifyAll();
            }
        }
    }

    /** Stops following the queue and ends a wait; queued downloads go on. */
    public void dispose() {
        synchronized (this) {
            disposed = true;
            notifyAll();
        }
        if (queue != null) {
            mainHandler.post(() -> queue.removeListener(this));
        }
    }
}
