/*
 * Keeps media change bookkeeping: a synchronized list of changed item ids and a running total.
 * Each reset and each addChange notifies observers of the download-state content URI through the
 * context's ContentResolver. FACTORY builds instances from a cache context's Context.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaChangeTracker {
	public static final ComponentFactory<MediaChangeTracker> FACTORY =
			MediaChangeTracker::create;
	/**
	 * The synchronized wrapper makes single add and clear calls thread-safe. getChangedIds returns
	 * this same live list, so code that iterates it must synchronize on the list.
	 */
	public final List<Long> changedIds = Collections.synchronizedList(new ArrayList<>());
	public final AtomicLong count = new AtomicLong();
	public final Context context;
	public final AtomicBoolean dirty = new AtomicBoolean(false);
	public final Lock lock = new ReentrantLock();

	public MediaChangeTracker(Context context) {
		this.context = context;
	}

	public static MediaChangeTracker create(CacheContext context) {
		return new MediaChangeTracker(context.getContext());
	}

	public List<Long> getChangedIds() {
		return this.changedIds;
	}

	public long getCount() {
		return this.count.get();
	}

	public boolean isDirty() {
		return this.dirty.get();
	}

	public final void notifyChanged() {
		// Get the content resolver
		ContentResolver resolver = this.context.getContentResolver();

		// Notify changed
		resolver.notifyChange(
				ProviderContract.DownloadStateContract.CONTENT_URI, null);
	}

	/**
	 * Zeroes the total and empties the id list, then notifies even if nothing had been recorded.
	 */
	public void reset() {
		this.count.set(0L);
		this.changedIds.clear();

		this.notifyChanged();
	}

	/**
	 * Duplicate ids are kept and delta may be negative; for example addChange(7, 3) then
	 * addChange(9, -1) gives ids [7, 9] and a count of 2.
	 */
	public void addChange(long mediaItemId, long delta) {
		this.changedIds.add(mediaItemId);
		this.count.addAndGet(delta);

		this.notifyChanged();
	}
}
