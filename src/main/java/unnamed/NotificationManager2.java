/*
 * Queues notifications and shows them in whichever NotificationActivity is currently attached,
 * running queue processing through a handler on the main looper. postNotification rejects bad
 * input and posts enqueue, which drops duplicate ids and posts processQueue. processQueue tries to
 * show every entry not yet showing and reposts itself every 300 ms while something could not be
 * shown. setActivity and onActivityDestroyed swap the target activity and prune the queue through
 * shouldRemove, which keeps partly displayed entries together with their accumulated display time
 * so they can be shown again later.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brirotix.BriroTixApplication;
import com.brirotix.notification.NotificationActivity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Queues incoming notifications and shows them in the current
 * NotificationActivity, processing the queue on the main thread.
 */
public final class NotificationManager2 {
	/**
	 * Holds entries that are waiting or currently showing; entries leave it only through clearAll,
	 * removeNotification or removeExpired.
	 */
	public final Queue<NotificationEntry> pending;
	public final Clock clock;
	/**
	 * Target for showing notifications; while it is null, tryShow fails and entries stay queued.
	 */
	public NotificationActivity activity;
	public Handler handler;
	/**
	 * A single Runnable instance is reused, so the same task can be posted repeatedly, including
	 * the delayed retry in processQueue.
	 */
	public Runnable processTask;

	public NotificationManager2() {
		pending = new LinkedList<>();
		clock = new AndroidClock();
		handler = new Handler(Looper.getMainLooper());
		processTask = () -> NotificationManager2.this.processQueue();
	}

	public void clearAll(final NotificationActivity activity) {
		final Iterator<NotificationEntry> iterator = pending.iterator();
		while (iterator.hasNext()) {
			final NotificationEntry entry = iterator.next();
			final ActivityPlugin listener = entry.notification.getListener();
			// Only listeners that are still running are detached before the whole queue is
			// emptied.
			if (listener != null && listener.isRunning()) {
				listener.onDetach(activity);
			}
		}
		pending.clear();
	}

	public boolean isShowing() {
		return activity != null && activity.hasPendingNotifications();
	}

	public void scheduleProcessing() {
		handler.post(() -> NotificationManager2.this.refreshActivity());
	}

	public final void refreshActivity() {
		if (activity != null) activity.clearNotifications();
	}

	public void postNotification(final CellLayoutParams notification) {
		// A null notification, or one with neither a model nor an end span, is rejected here
		// before anything is posted, so it is never queued.
		if (notification == null) {
			Logger5.a("NotificationManager", "notification: added notification is null", new Throwable());
		} else if (notification.getModel() == null && notification.getEndSpan() == null) {
			Logger5.a("NotificationManager", "notification: notification text is empty", new Throwable());
		} else {
			handler.post(() -> NotificationManager2.this.enqueueOnMainThread(notification));
		}
	}

	/**
	 * ** Should be called on the MAIN thread! **
	 */
	public final void enqueueOnMainThread(final CellLayoutParams notification) {
		enqueue(notification);
	}

	/**
	 * ** Should be called on the MAIN thread! **
	 */
	public final void enqueue(final CellLayoutParams notification) {
		// Id 0 never counts as a duplicate (see isDuplicate), so notifications with id 0 are
		// always queued.
		if (isDuplicate(notification.getIndex())) {
			Logger5.b("NotificationManager", "notification: notification present id=%d, type=%d", notification.getIndex(), notification.getColumn());
		} else {
			pending.add(new NotificationEntry(notification));
			Logger5.b("NotificationManager", "notification: added notification to the queue, new size is %d", pending.size());
			handler.post(processTask);
		}
	}

	public final void processQueue() {
		Logger5.b("NotificationManager", "notification: start process queue");
		boolean shownOne = false;
		boolean failedOne = false;
		for (final NotificationEntry item : pending) {
			// An entry with a non-null activity is already showing and is not shown again.
			if (item.activity != null) continue;
			final long duration = getDelay(item);
			// shownOne is overwritten on each attempt, so after the loop it reflects only the last
			// entry tried, while failedOne remembers any failure.
			shownOne = tryShow(item.notification, duration);
			if (shownOne) {
				item.activity = this.activity;
				// startTime marks when this showing began; shouldRemove uses it to add the elapsed
				// time to displayTime.
				item.startTime = clock.getTime();
			} else {
				failedOne = true;
			}
		}
		// Retries every 300 ms while entries remain and nothing was shown or any attempt failed.
		if ((!shownOne || failedOne) && !pending.isEmpty()) {
			handler.postDelayed(processTask, 300);
			Logger5.b("NotificationManager", "notification: cannot show notification, queue size is %d", pending.size());
		}
	}

	public final boolean tryShow(final CellLayoutParams notification, final long duration) {
		// Showing requires an attached activity, the application in the foreground, and the
		// activity accepting this notification.
		if (activity != null && BriroTixApplication.getInstance().isInForeground() && activity.canShow(notification)) {
			activity.showNotification(notification, duration);
			return true;
		}
		return false;
	}

	public void onActivityDestroyed(final NotificationActivity activity) {
		// Only the attached activity is detached; a destroy call for any other activity is
		// ignored.
		if (this.activity == activity) {
			this.activity = null;
			removeExpired();
		}
	}

	/**
	 * Removes the entry of the given notification shown in the given activity,
	 * if it has been shown.
	 */
	public void removeNotification(final NotificationActivity activity, final CellLayoutParams notification) {
		// Find the entry shown in the given activity
		Iterator<NotificationEntry> iterator = pending.iterator();
		while (iterator.hasNext()) {
			NotificationEntry entry = iterator.next();
			if (entry.activity == activity && entry.notification == notification) {
				// With canRemoveImmediately true, shouldRemove removes any entry that has a start
				// time, so an entry that was never shown stays queued.
				if (shouldRemove(entry, true)) iterator.remove();
				break;
			}
		}
	}

	public void setActivity(final NotificationActivity activity) {
		if (this.activity != activity) {
			this.activity = activity;
			// Entries shown in the previous activity are removed or reset for reshowing before the
			// new activity gets a processing pass.
			removeExpired();
			handler.post(processTask);
		}
	}

	public final void removeExpired() {
		for (final Iterator<NotificationEntry> iterator = pending.iterator(); iterator.hasNext(); ) {
			if (shouldRemove(iterator.next(), false)) iterator.remove();
		}
	}

	public final long getDelay(final NotificationEntry item) {
		if (item.notification.hasVisibilityCondition()) {
			// An entry with a visibility condition always gets a fixed 500 ms.
			return 500;
		}
		// Otherwise the budget is 20000 ms for visible entries and 10000 ms for others, minus the
		// time already displayed; for example, 10000 - 3000 = 7000 ms after an interrupted 3 s
		// showing.
		final long totalVisibilityDuration = item.notification.isVisible() ? 20000L : 10000L;
		return totalVisibilityDuration - item.displayTime;
	}

	public final boolean shouldRemove(final NotificationEntry item, boolean canRemoveImmediately) {
		// An entry never shown (startTime 0) is always kept.
		if (item.startTime == 0) return false;
		final long now = clock.getTime();
		// Elapsed time is added to earlier display time. For example, 4000 ms before plus 3000 ms
		// now gives 7000 ms, which is below 10000, so a non-immediate call resets the entry and it
		// is queued to show again.
		final long dueTime = now - item.startTime;
		final long displayTime = item.displayTime + dueTime;
		if (!canRemoveImmediately && displayTime < 10000L) {
			// Save displayed time for the current notification.
			// We will need this to show notification if it was not yet fully displayed
			item.activity = null;
			item.startTime = 0;
			item.displayTime = displayTime;
			return false;
		} else {
			return true;
		}
	}

	public final boolean isDuplicate(final int id) {
		// Id 0 is treated as "no id". Any other id is a duplicate if the attached activity already
		// holds it or any queued entry carries it.
		return id != 0 &&
			((activity != null && activity.containsNotification(id)) || containsId(id));
	}

	public final boolean containsId(final int id) {
		for (final NotificationEntry item : pending) {
			if (item.notification.getIndex() == id) return true;
		}
		return false;
	}

	public static class NotificationEntry {
		public final CellLayoutParams notification;
		/**
		 * Activity the entry is showing in, or null while the entry waits; processQueue only tries
		 * entries whose value is null.
		 */
		public Object activity;
		/**
		 * Time when the notification was shown.
		 */
		public long startTime;
		/**
		 * Total time notification was displayed.
		 */
		public long displayTime;

		public NotificationEntry(final CellLayoutParams notification) {
			this.notification = notification;
		}
	}
}
