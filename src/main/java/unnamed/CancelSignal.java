/*
 * A one-shot cancellation flag guarded by this object's monitor. cancel marks it cancelled, then
 * calls the listener and any wrapped Android CancellationSignal outside the lock. While that runs,
 * cancelling stays true. setListener waits for it to clear before swapping listeners, and calls a
 * listener set after cancellation at once.
 */
package unnamed;

import android.os.CancellationSignal;

@Deprecated
public final class CancelSignal {
    public Object signal;
    public boolean cancelled;
    public boolean cancelling;
    public CancelListener listener;

    /**
     * Only the first call does work; later calls return at once. The fields are copied under the
     * lock and the callbacks run outside it. The finally block clears cancelling and wakes waiters
     * even if a callback throws.
     */
    public void cancel() {
        final CancelListener listener;
        final Object signal;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            cancelling = true;
            listener = this.listener;
            signal = this.signal;
        }
        try {
            if (listener != null) {
                listener.onCancel();
            }

            if (signal != null) {
                ((CancellationSignal) signal).cancel();
            }
        } finally {
            synchronized (this) {
                cancelling = false;
                notifyAll();
            }
        }
    }

    public void setListener(final CancelListener newListener) {
        synchronized (this) {
            waitForCancellation();
            if (listener == newListener) {
                return;
            }
            listener = newListener;
            if (!cancelled || newListener == null) {
                return;
            }
        }
        // already cancelled: notify the new listener outside the lock
        newListener.onCancel();
    }

    /**
     * The caller must hold this object's monitor, because wait needs it; setListener calls it
     * inside its synchronized block. Interrupts are swallowed and the loop keeps waiting.
     */
    public final void waitForCancellation() {
        while (cancelling) {
            try {
                wait();
            } catch (final InterruptedException ignored) {
            }
        }
    }

    public interface CancelListener {
        void onCancel();
    }
}
