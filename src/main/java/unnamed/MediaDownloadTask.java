/*
 * Downloads one media item's remote content into a local file, resuming from the byte count
 * recorded in a cache table and writing progress back to it. run serializes work per media item
 * through a static map of locks. download then reconciles the cached size and complete flag with
 * the file length, and either finishes at once or calls fetchFrom. fetchFrom sends a possibly
 * ranged request, checks the returned range against the local offset and streams the body into a
 * RandomAccessFile. Cancellation comes from cancel or an external BooleanGetter and surfaces as an
 * IOException between steps.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSource;

public final class MediaDownloadTask implements ChallengeAction
{
    /**
     * One lock per media item id, created on first use and never removed; the map itself is
     * guarded by synchronizing on it.
     */
    public static final Map<Long, ReentrantLock> LOCKS = new HashMap<Long, ReentrantLock>();

    public final long mediaItemId;
    public final long cloudId;
    public final File file;
    /**
     * Bytes present in the file counted from its start; atomic so getDownloadedBytes can be read
     * while the download loop updates it.
     */
    public final AtomicLong downloadedBytes = new AtomicLong();
    public final AtomicBoolean canceled = new AtomicBoolean();
    public MediaChangeTracker listener;
    public BooleanGetter cancelSignal;
    /**
     * started turns true once the file is opened for writing, complete once the body has been
     * fully read or the cache row already said so, and statusCode keeps the last HTTP status.
     */
    public boolean started;
    public boolean complete;
    public int statusCode;

    public MediaDownloadTask(long mediaItemId, long cloudId, File file)
    {
        this(mediaItemId, cloudId, file, null);
    }

    public MediaDownloadTask(long mediaItemId, long cloudId, File file, MediaChangeTracker listener)
    {
        this.mediaItemId = mediaItemId;
        this.cloudId = cloudId;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public SyncResult run(TaskContext context)
    {
        // Lookup and insertion share the map's monitor so two tasks for the same item always get
        // the same lock; the lock is taken outside it so other items are not blocked.
        ReentrantLock lock;
        synchronized (LOCKS)
        {
            lock = LOCKS.get(mediaItemId);
            if (lock == null)
                LOCKS.put(mediaItemId, lock = new ReentrantLock());
        }

        lock.lock();
        try
        {
            return download(context);
        }
        finally
        {
            lock.unlock();
        }
    }

    public void cancel()
    {
        canceled.set(true);
    }

    public final SyncResult download(TaskContext context)
    {
        Logger5.debug("DownloadMediaItem", "download mediaItemId=%d cloudId=%d path=%s", mediaItemId, cloudId, file);

        // Reads the cached-size and complete columns for this item; no row yields null, which is
        // treated as nothing cached.
        SyncStatusRecord existingItem = MediaCacheContract.getTable()
                .newCounter(context.getDatabase())
                .where(MediaCacheContract.mediaItemIdColumn.equal(mediaItemId))
                .columns(new MediaItemColumns(MediaCacheContract.cachedSizeColumn, MediaCacheContract.completeColumn))
                .map(SyncStatusRecord::new)
                .firstOrDefault(null);

        long actualSize = file.length();
        long cachedSize = existingItem != null ? existingItem.getTotalCount() : 0;
        this.complete = existingItem != null && existingItem.isActive();

        Logger5.debug("DownloadMediaItem", "mediaItemId=%d actualSize=%d cachedSize=%d wasComplete=%s", mediaItemId, actualSize, cachedSize, complete);

        // A file shorter than the recorded size, e.g. 3000 bytes on disk against 5000 recorded,
        // means the record can't be trusted, so the row is deleted and the download restarts from
        // zero; only a consistent complete row skips the fetch.
        if (actualSize < cachedSize) {
            Logger5.warn("DownloadMediaItem", "mediaItemId=%d cached size mismatch recorded=%d actual=%d", mediaItemId, cachedSize, actualSize);
            cachedSize = 0;
            complete = false;
            context.runInTransaction(this::deleteCachedRow);
        } else if (complete) {
            Logger5.debug("DownloadMediaItem", "mediaItemId=%d complete, finishing", mediaItemId);
            notifyFinished(context);
            return SyncResult.Ok;
        }

        // Errors, cancellation included, are logged and swallowed, so the method returns Ok either
        // way; callers learn the outcome from isComplete and getErrorCode.
        try {
            fetchFrom(context, cachedSize);
            if (listener != null)
                listener.addChange(mediaItemId, file.length());
        } catch (IOException e) {
            Logger5.error("DownloadMediaItem", "mediaItemId=%d download error", e, mediaItemId);
        }

        Logger5.debug("DownloadMediaItem", "mediaItemId=%d downloadedSize=%d started=%s complete=%s", mediaItemId, downloadedBytes.get(), started, complete);
        // Progress is saved only if the file was opened, so a request that failed before writing
        // leaves the cache row as it was.
        if (started)
            publishProgress(context);

        notifyFinished(context);
        return SyncResult.Ok;
    }

    public final void fetchFrom(TaskContext context, long offset) throws IOException
    {
        this.downloadedBytes.set(offset);
        checkCanceled();

        HttpRequest2.HttpRequestBuilder builder = context.request("/mediaitems/download/" + cloudId);
        // Asks for data from one byte before the offset, e.g. offset 5000 sends bytes=4999-;
        // offsets 0 and 1 send no Range header and expect the whole body.
        if (offset > 1)
            builder.header("Range", "bytes=" + (offset - 1) + "-");

        ApiResponse response = context.send(builder.build());
        RandomAccessFile raf = null;
        try {
            statusCode = response.getStatusCode();

            long responseStart = -1;
            long responseEnd = -1;
            // Works out which bytes the body covers: a 200 covers 0 to Content-Length minus 1, a
            // 206 takes both ends from Content-Range, e.g. "bytes 4999-9999/10000" gives 4999 and
            // 9999; any other status or an unparsable header leaves -1.
            if (statusCode == 200) {
                responseEnd = parseLong(response.header("Content-Length")) - 1;
                responseStart = 0;
            } else if (statusCode == 206) {
                String contentRange = response.header("Content-Range");
                if (contentRange != null) {
                    Matcher matcher = Pattern.compile("^bytes (\\d+)-(\\d+)/.*").matcher(contentRange);
                    if (matcher.matches()) {
                        responseStart = parseLong(matcher.group(1));
                        responseEnd = parseLong(matcher.group(2));
                    }
                }
            }

            Logger5.info("DownloadMediaItem", "mediaItemId=%d statusCode=%d responseStart=%d responseEnd=%s",
                    mediaItemId, statusCode, responseStart, responseEnd);

            // The body must start at or before the local offset so no gap is left in the file;
            // overlap is harmless because writing begins at responseStart.
            if (responseStart < 0 || responseStart > offset)
                throw new IOException("responseStart=" + responseStart + " offset=" + offset + " statusCode=" + response.getStatusCode());

            checkCanceled();
            this.downloadedBytes.set(responseStart);

            file.getParentFile().mkdirs();
            raf = new RandomAccessFile(file, "rw");

            long responseLength = responseEnd + 1;
            // Sizes the file to the response end up front but never below responseStart; a missing
            // Content-Length gives responseEnd -2, so the length falls back to responseStart.
            raf.setLength(Math.max(responseStart, responseLength));
            raf.seek(responseStart);
            started = true;
            Logger5.info("DownloadMediaItem", "mediaItemId=%s raf=%s/%s", mediaItemId, raf.getFilePointer(), raf.length());

            BufferedSource source = response.getBody().source();
            byte[] buffer = new byte[2 * 1024];
            double averageRate = 0;

            long rateBaseTime = SystemClock.uptimeMillis();
            long rateBaseBytes = downloadedBytes.get();
            // Each chunk is written, then counted; roughly once a second the loop checks for
            // cancellation, saves progress to the database and logs a smoothed transfer rate.
            for (int read; (read = source.read(buffer)) != -1;) {
                raf.write(buffer, 0, read);
                long currentBytes = this.downloadedBytes.addAndGet(read);
                long currentTime = SystemClock.uptimeMillis();
                long timeDiff = currentTime - rateBaseTime;
                if (timeDiff > 1000) {
                    checkCanceled();
                    publishProgress(context);

                    // For example 2,048,000 bytes in 2000 ms is 1024 bytes/ms, which the 1000/1024
                    // scaling turns into 1000 kb/s, then blended 80/20 with the previous average.
                    double progress = (currentBytes * 100.0) / responseLength;
                    double rate = (double)(currentBytes - rateBaseBytes) / timeDiff; // bytes/ms
                    rate *= (1000.0 / 1024.0); // kb/s
                    if (averageRate != 0)
                        rate = 0.8 * averageRate + 0.2 * rate;
                    averageRate = rate;
                    Logger5.verbose("DownloadMediaItem", "mediaItemId=%s byteProgress=%s progress=%.1f%% rate=%.1f kb/s",
                            mediaItemId, currentBytes, progress, averageRate);

                    rateBaseTime = currentTime;
                    rateBaseBytes = currentBytes;
                }
            }

            // Reached only when the body ends without an exception; a cancel or read error leaves
            // complete false.
            complete = true;
        } finally {
            Utilities.closeQuietly(response.getBody());
            Utilities.closeQuietly(raf);
        }
    }

    public final void checkCanceled() throws IOException
    {
        if (isCanceled())
            throw new IOException("Canceled");
    }

    /**
     * Null or non-numeric text gives -1, which the range checks above treat as missing.
     */
    public final long parseLong(String str)
    {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public final void deleteCachedRow(SQLiteDatabase db, SyncContext context)
    {
        MediaCacheContract.getTable()
                .newDeleter(db)
                .where(MediaCacheContract.mediaItemIdColumn.equal(mediaItemId))
                .execute();
    }

    public final void saveProgress(SQLiteDatabase db, SyncContext context)
    {
        MediaCacheContract.getTable()
                .newQuery(db)
                .orReplace()
                .setValues(new EntryBuilder()
                        .putLong(MediaCacheContract.mediaItemIdColumn, mediaItemId)
                        .putLong(MediaCacheContract.cachedSizeColumn, downloadedBytes.get())
                        .putLong(MediaCacheContract.completeColumn, complete ? 1L : 0L))
                .executeInsert();
    }

    public final void publishProgress(TaskContext context)
    {
        context.runInTransaction(this::saveProgress);
    }

    public final void notifyFinished(TaskContext context)
    {
        EventBus.getInstance(context.getContext()).post(AppEvent.MediaCacheDownloadFinished, this);
    }

    public boolean isComplete()
    {
        return complete;
    }

    public boolean isStarted()
    {
        return started;
    }

    public long getCloudId()
    {
        return cloudId;
    }

    public int getErrorCode()
    {
        return statusCode;
    }

    public long getDownloadedBytes()
    {
        return downloadedBytes.get();
    }

    public void setCancelSignal(BooleanGetter signal)
    {
        this.cancelSignal = signal;
    }

    /**
     * A true external signal is latched into the canceled flag, so later checks stay true even if
     * the signal changes back.
     */
    public boolean isCanceled()
    {
        if (canceled.get()) {
            return true;
        }
        if (cancelSignal != null && cancelSignal.get()) {
            cancel();
            return true;
        }
        return false;
    }
}
