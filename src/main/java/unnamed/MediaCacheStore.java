/*
 * Keeps a queue of cache entries keyed by long cloud keys. It downloads one of them at a time into
 * cacheDir, naming each file after its key, and copies cached files out to destinations one
 * FileCopyTask at a time. scheduleNext does the central step and runs after every queue change: it
 * picks the entry with the highest state and starts the first pending copy whose file is cached.
 * Results come back through onDispatch from the event bus; there the current download or copy is
 * cleared and scheduleNext runs again. init must run first so the store is registered on the bus
 * and cacheDir is set.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class MediaCacheStore extends Notifier2 {
	public Context context;
	public EventBus bus;
	/**
	 * Names of finished copies. enqueueCopy refuses a name found here, so a given name is copied
	 * at most once while this instance lives.
	 */
	public final HashSet<String> completedKeys = new HashSet<>();
	/**
	 * Queued downloads. currentEntry stays in this list while it downloads and is removed only
	 * when its task completes.
	 */
	public ArrayList<CacheEntry> entries = new ArrayList<>();
	public MediaDownloadTask currentDownload = null;
	public CacheEntry currentEntry = null;
	public ArrayList<FileCopyTask> pendingCopies = new ArrayList<>();
	public FileCopyTask currentCopy = null;
	/**
	 * Incremented once per finished copy and never reset here.
	 */
	public int copyCount = 0;
	/**
	 * Null until init runs, and every fileFor call depends on it.
	 */
	public File cacheDir;

	public File getCachedFile(long key) {
		if (isCached(key)) {
			return fileFor(key);
		} else {
			return null;
		}
	}

	public File fileFor(long key) {
		return new File(cacheDir, String.valueOf(key));
	}

	public Uri getCachedUri(long key) {
		// The URI is built from the database id, not from the cloud key. It is null when no id row
		// exists or the file is not fully cached.
		Long id = findEntryId(key);
		if (id == null || !isCached(key)) {
			return null;
		}
		return MediaUris.buildFileUri(id);
	}

	public boolean isCached(long key) {
		File file = fileFor(key);
		Long id = findEntryId(key);
		if (id == null || !file.exists())
			return false;
		// Counts rows for the id that are marked complete and whose cached size equals the file's
		// current length. A row recording 1000 bytes with a 600-byte file on disk therefore yields
		// false.
		return new SelectQuery(getStore().getCurrentDatabase(), MediaCacheContract.getTable()).where(MediaCacheContract.mediaItemIdColumn.equal(id.longValue()).and(MediaCacheContract.completeColumn.isNotZero()).and(MediaCacheContract.cachedSizeColumn.equal(file.length()))).count() != 0;
	}

	/**
	 * Sums bytesCopied for entries of the given type, leaving out the entry being downloaded.
	 * addEntry sets bytesCopied to totalSize minus the existing file length: total 1000 with 400
	 * bytes already on disk gives 600.
	 */
	public long getCachedBytes(int type) {
		int count = entries.size();
		long result = 0;
		for (int i = 0; i < count; i++) {
			CacheEntry entry = entries.get(i);
			if (entry.type == type && entry != currentEntry)
				result += entry.bytesCopied;
		}
		return result;
	}

	/**
	 * With includePending, entries of the type that have a pending copy are skipped, and then
	 * every pending copy is added whatever its type. Example: three entries of the type, one of
	 * them with a copy, and two copies in all gives 2 + 2 = 4; without the flag the result is 3.
	 */
	public int countEntries(int type, boolean includePending) {
		int count = entries.size();
		int result = 0;
		for (int i = 0; i < count; i++) {
			CacheEntry entry = entries.get(i);
			if (entry.type == type && (!includePending || !hasPendingCopy(entry.key))) {
				result++;
			}
		}
		if (includePending) {
			result += pendingCopies.size();
		}
		return result;
	}

	public boolean hasPendingCopies() {
		return pendingCopies.size() > 0;
	}

	public boolean hasPendingCopy(long key) {
		int count = pendingCopies.size();
		for (int i = 0; i < count; i++) {
			if (pendingCopies.get(i).key == key)
				return true;
		}
		return false;
	}

	/**
	 * The running copy is left out because getCopyRemaining reports its remaining bytes.
	 */
	public long getPendingBytes() {
		int count = pendingCopies.size();
		long result = 0;
		for (int i = 0; i < count; i++) {
			FileCopyTask task = pendingCopies.get(i);
			if (currentCopy != task)
				result += task.size;
		}
		return result;
	}

	public boolean containsKey(Long key) {
		return completedKeys.contains(key);
	}

	public boolean containsName(String name) {
		return completedKeys.contains(name);
	}

	public boolean hasEntry(long key, int type) {
		return containsEntry(key, type);
	}

	public boolean hasEntryOfType(int type) {
		int count = entries.size();
		for (int i = 0; i < count; i++) {
			if (entries.get(i).type == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only names that have already finished are refused. copyNotification becomes the task's
	 * overwrite flag and log becomes verify. The copy starts in scheduleNext once its key is
	 * cached.
	 */
	public boolean enqueueCopy(String name, long key, long size, File outputFile, String fileName, boolean copyNotification, boolean scan, boolean log) {
		if (containsName(name))
			return false;
		pendingCopies.add(new FileCopyTask(name, key, size, outputFile, fileName, copyNotification, scan, log));
		scheduleNext();
		markMutated();
		return true;
	}

	public long getCopyRemaining() {
		// Size minus bytes written so far for the running copy, or 0 when no copy runs.
		return currentCopy != null ? (currentCopy.size - currentCopy.bytesWritten) : 0;
	}

	public long getDownloadRemaining() {
		return currentDownload != null ? (currentEntry.totalSize - currentDownload.getDownloadedBytes()) : 0;
	}

	public final boolean containsEntry(long key, int type) {
		for (CacheEntry entry : entries) {
			if (entry.key == key && entry.type == type)
				return true;
		}
		return false;
	}

	/**
	 * Refuses a duplicate key and type pair, and any key already fully cached. With replace, every
	 * entry of the same type is dropped first, which can move the running download to another
	 * entry. priority becomes state, settingsHash becomes fileName, active becomes prioritized,
	 * label becomes progress and labelModifiers becomes callback.
	 */
	public boolean addEntry(long key, long totalSize, int type, int priority, boolean replace, String settingsHash, boolean active, int label, Keys labelModifiers) {
		if (containsEntry(key, type) || isCached(key))
			return false;
		if (replace) {
			removeByType(type);
		}
		// When no file exists its length is 0, so bytesCopied equals totalSize.
		long bytesCopied = totalSize - fileFor(key).length();
		entries.add(new CacheEntry(key, totalSize, bytesCopied, type, priority, settingsHash, active, label, labelModifiers));
		scheduleNext();
		markMutated();
		return true;
	}

	/**
	 * Sets the state of all entries of the type. It reschedules only when at least one value
	 * changed, and a raised state can take over from the running download.
	 */
	public void setEntryState(int type, int priority) {
		boolean changed = false;
		for (CacheEntry entry : entries) {
			if (entry.type == type && entry.state != priority) {
				entry.state = priority;
				changed = true;
			}
		}
		if (changed) {
			scheduleNext();
			markMutated();
		}
	}

	// Long.MIN_VALUE / Integer.MIN_VALUE act as wildcards
	public final boolean removeEntries(long key, int type) {
		// Does not reschedule or call markMutated; callers do both when the result is true.
		// Removing through the iterator avoids a ConcurrentModificationException.
		Iterator<CacheEntry> it = entries.iterator();
		boolean removed = false;
		while (it.hasNext()) {
			CacheEntry e = it.next();
			if ((key == Long.MIN_VALUE || e.key == key) && (type == Integer.MIN_VALUE || e.type == type)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	public final void clearEntries() {
		// Does nothing on an empty queue, so no reschedule and no change is signalled.
		if (entries.size() != 0) {
			entries.clear();
			scheduleNext();
			markMutated();
		}
	}

	public void removeByType(int type) {
		boolean removed = removeEntries(Long.MIN_VALUE, type);
		if (removed) {
			scheduleNext();
			markMutated();
		}
	}

	@Override
	public void onDispatch(AppEvent event, Object arg) {
		// Copy results are matched by identity against currentCopy, so a result from a task that
		// is no longer current is ignored.
		switch (event) {
			case MediaCacheDownloadFinished:
				onDownloadFinished((MediaDownloadTask) arg);
				break;
			case MediaCacheCopyFinished:
				if (currentCopy == arg)
					finishCopy();
				break;
			case MediaCacheCopyFailed:
				if (currentCopy == arg)
					cancelCopy();
				break;
			case MediaCacheDownload:
				// Argument order is key, total size, type, priority, replace flag and settings
				// hash. Entries added this way are never prioritized, so their downloads send no
				// success or failure events.
				Object[] args = (Object[]) arg;
				long key = (Long) args[0];
				long totalSize = (Long) args[1];
				int type = (Integer) args[2];
				int priority = (Integer) args[3];
				boolean replace = (Boolean) args[4];
				Object settingsHash = args[5];
				addEntry(key, totalSize, type, priority, replace, settingsHash != null ? (String) settingsHash : null, false, 0, null);
				break;
			case LogOut:
				clearEntries();
				break;
			case LogInWithNewAccount:
				File cacheDir = this.cacheDir;
				// listFiles returns null when the directory is missing. Only direct children are
				// deleted; a failed delete is logged and the loop goes on.
				File[] files = cacheDir.listFiles();
				if (files != null) {
					for (File file : files) {
						if (!file.delete()) {
							Logger5.warn("MediaCacheStore", "not deleted: " + file.getAbsolutePath());
						}
					}
				}
				markMutated();
		}
	}

	/**
	 * Events are reported only for the current task with a prioritized entry. Success carries the
	 * type, the total size, the time since download start (lastAccess) and a count of 1. Failure
	 * carries the error type for a positive code, otherwise unknown. Canceled tasks report
	 * nothing.
	 */
	public final void onDownloadFinished(MediaDownloadTask task) {
		if (currentDownload == task) {
			if (currentEntry != null && currentEntry.prioritized) {
				// report the download result
				if (task.isComplete()) {
					((ItemCountCallback) ((ActionStep) ((Chainable3) ((TimedStep) ((Advance) ((EventBuilder) MenuActions.downloadSuccessEvent().apply(DownloadLabel.createDefault())).nextAt(currentEntry.type)).advanceTo(currentEntry.totalSize)).after(SystemClock.uptimeMillis() - currentEntry.lastAccess)).next(1)).forSource(currentEntry.callback)).send();
				}
				else if (!task.isCanceled()) {
					((ItemCountCallback) ((ActionStep) ((ChainedStep) ((Advance) ((EventBuilder) MenuActions.downloadFailedEvent().apply(DownloadLabel.createDefault())).nextAt(currentEntry.type)).advanceTo(currentEntry.totalSize)).next(task.getErrorCode() > 0 ? ErrorType.fromCode(task.getErrorCode()) : ErrorType.unknown())).forSource(currentEntry.callback)).send();
					DownloadFailures.record();
				}
			}

			currentDownload = null;
			currentEntry = null;
		}
		// Completion removes entries with that cloud id of every type. A failure that is not a
		// cancel empties the whole queue. A canceled task leaves its entries queued, so
		// scheduleNext can pick them again.
		if (task.isComplete()) {
			removeEntries(task.getCloudId(), Integer.MIN_VALUE);
		}
		else if (!task.isCanceled()) {
			clearEntries();
		}
		scheduleNext();
		markMutated();
	}

	/**
	 * Highest state wins. Ties keep the earliest entry unless a tied entry is the running one,
	 * which then wins, so an equal-state entry never displaces it. Example: A state 1, B state 2,
	 * C state 2 and running: B replaces A, then C replaces B on the tie, and C keeps downloading.
	 */
	public final void scheduleNext() {
		long currentKey = currentDownload != null ? currentDownload.getCloudId(): Long.MIN_VALUE;
		CacheEntry best = null;
		for (CacheEntry entry: entries) {
			if (best == null || entry.state > best.state || entry.state == best.state && entry.key == currentKey) {
				best = entry;
			}
		}
		long bestKey = best != null ? best.key : Long.MIN_VALUE;
		if (bestKey != currentKey) {
			// The running download is only canceled here, not cleared. The new one starts on a
			// later pass, after the canceled task's finished event has cleared currentDownload.
			if (currentDownload != null) {
				currentDownload.cancel();
			}
			if (best != null && currentDownload == null) {
				File file = fileFor(bestKey);
				Long id = findEntryId(bestKey);
				// Without an id row nothing starts, and the entry stays queued.
				if (id != null) {
					MediaDownloadTask task = new MediaDownloadTask(id, bestKey, file);
					getStore().submitAsync(task);
					currentDownload = task;
					currentEntry = best;
					best.lastAccess = SystemClock.uptimeMillis();
				}
			}
		}
		// The first pending copy whose key is cached starts on the shared thread pool, with the
		// cached file as its input.
		if (currentCopy == null && pendingCopies.size() > 0) {
			for (FileCopyTask task : pendingCopies) {
				if (isCached(task.key)) {
					currentCopy = task;
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileFor(task.key));
					markMutated();
					break;
				}
			}
			// When no copy could start and no download runs, no pending file can become cached, so
			// the whole copy queue is dropped.
			if (currentCopy == null && currentDownload == null) {
				pendingCopies.clear();
			}
		}
	}

	/**
	 * The failed task's name is not recorded, so the same name can be enqueued again.
	 */
	public final void cancelCopy() {
		pendingCopies.remove(currentCopy);
		currentCopy = null;
		scheduleNext();
		markMutated();
	}

	/**
	 * Recording the name makes later enqueueCopy calls with it return false.
	 */
	public final void finishCopy() {
		completedKeys.add(currentCopy.name);
		pendingCopies.remove(currentCopy);
		copyCount++;
		currentCopy = null;
		scheduleNext();
		markMutated();
	}

	/** Lets a downloader follow the queue: it hears each change of the queue, on the main thread. */
	public void attach(MediaDownloader downloader) {
		downloader.queue = this;
		// The queue field is set at once, but the listener is added only when the posted task runs
		// on the main looper.
		new Handler(Looper.getMainLooper()).post(() -> addListener(downloader));
	}

	public final Long findEntryId(long key) {
		// Returns null when no row has this cloud id. Callers treat that as not cached and not
		// downloadable.
		return FileIdColumn.query().from(getStore().getCurrentDatabase()).where(FileIdColumn.CLOUD_ID.equal(key)).queryLong(FileIdColumn.ID);
	}

	public final SyncManager getStore() {
		return Analytics.getInstance(context).getSyncManager();
	}

	public void init() {
		bus.register(this);
		cacheDir = new File(context.getCacheDir(), "media-cache");
	}

	/**
	 * state is the scheduling priority compared in scheduleNext, and prioritized decides whether
	 * download results are reported.
	 */
	public static class CacheEntry {
		public final long key;
		public int state;
		public final long totalSize;
		public int progress;
		public final int type;
		public final long bytesCopied;
		public long lastAccess;
		public String fileName;
		public boolean prioritized;
		public Keys callback;

		public CacheEntry(long key, long totalSize, long bytesCopied, int type, int state, String fileName, boolean prioritized, int label, Keys labelModifiers) {
			this.key = key;
			this.totalSize = totalSize;
			this.bytesCopied = bytesCopied;
			this.type = type;
			this.state = state;
			this.fileName = fileName;
			this.prioritized = prioritized;
			this.progress = label;
			this.callback = labelModifiers;
		}
	}

	/**
	 * Copies the cached file passed as the first argument into destDir under fileName.
	 * bytesWritten and aborted are volatile because they are written on the worker thread and read
	 * from other threads.
	 */
	public class FileCopyTask extends AsyncTask<File, Void, Boolean> {
		public final String name;
		public final long key;
		public final long size;
		public final File destDir;
		public final String fileName;
		public final boolean overwrite;
		public final boolean scan;
		public volatile long bytesWritten = 0;
		public volatile boolean aborted = false;
		public final boolean verify;

		public FileCopyTask(String name, long key, long size, File destDir, String fileName, boolean overwrite, boolean scan, boolean verify) {
			this.name = name;
			this.key = key;
			this.size = size;
			this.destDir = destDir;
			this.fileName = fileName;
			this.overwrite = overwrite;
			this.scan = scan;
			this.verify = verify;
		}

		@Override
		public Boolean doInBackground(File... records) {
			String name = fileName;
			File dstFile = new File(destDir, name);
			// Without overwrite, a taken name gets a counter starting at 2, inserted before the
			// first dot: if "a.b.jpg" exists the copy is named "a (2).b.jpg", then "a (3).b.jpg".
			if (!overwrite) {
				int extIndex = name.indexOf('.');
				String localName = extIndex >= 0 ? name.substring(0, extIndex) : name;
				String localExt = extIndex >= 0 ? name.substring(extIndex) : "";
				int seq = 1;
				while (dstFile.exists()) {
					seq++;
					dstFile = new File(destDir, localName + " (" + seq + ")" + localExt);
				}
			}
			if (!destDir.exists() && !destDir.mkdirs()) {
				Logger5.warn("MediaCacheStore", "filed to create destination directory: " + destDir.getAbsolutePath());
				return false;
			}
			BufferedInputStream input = null;
			OutputStream output = null;
			try {
				input = new BufferedInputStream(new FileInputStream(records[0]), 8192);
				output = new BufferedOutputStream(new FileOutputStream(dstFile), 8192);
				byte[] buffer = new byte[8192];
				// aborted is checked after each chunk of up to 8192 bytes is written, so a cancel
				// ends the copy with an IOException.
				for (int amount = 0; (amount = input.read(buffer)) != -1; ) {
					output.write(buffer, 0, amount);
					bytesWritten += amount;
					if (aborted) {
						throw new IOException("aborted");
					}
				}
				// Closing inside the try means a failing final flush is caught and the partial
				// file is deleted; the finally block closes again quietly.
				output.close();
			} catch (IOException e) {
				Logger5.error("MediaCacheStore", "exception while copying", e);
				if (!dstFile.delete()) {
					Logger5.warn("MediaCacheStore", "target file not deleted after exception: " + dstFile.getAbsolutePath());
				}
				return false;
			} finally {
				IoUtils.closeQuietly(input);
				IoUtils.closeQuietly(output);
			}
			// Scanning runs asynchronously. The copy reports success before the scan ends, and the
			// key and content URI are posted once it does.
			if (scan) {
				MediaScannerConnection.scanFile(context, new String[] {dstFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Object[] obj = {key, uri};
						bus.post(AppEvent.MediaCacheCopiedFileScanned, obj);
					}
				});
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			// Runs on the main thread. The dispatch reaches onDispatch, which acts only when this
			// task is still currentCopy.
			if (result) {
				Analytics.getInstance(context).getTracker().logEvent("MediaCacheCopyFinished");
			}
			bus.dispatch(result ? AppEvent.MediaCacheCopyFinished : AppEvent.MediaCacheCopyFailed, this);
		}
	}
}
