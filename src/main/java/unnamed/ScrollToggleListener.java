/*
 * Watches scrolling of a RecyclerView or a custom ListView and flips a shared task runner's paused
 * state while scrolling is fast. Each event compares its position with the one saved at the start
 * of the current 300 ms window. A jump of more than a third of the view's height inside the window
 * sets the shown state and pauses the runner. A delayed check resets it once no new window has
 * begun. Start and stop from the owner decide whether fast scrolling can set it at all.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.ui.listview.ListView;

public class ScrollToggleListener extends RecyclerView.OnScrollListener implements StartStopListener, ListView.ScrollObserver {

    public final View view;
    public final TaskRunner2 visibilityController = TaskRunner2.getInstance();
    public boolean started;
    public boolean shown;
    public int scrollOffset;
    public int lastScrollY;
    public boolean checkPending;
    public long lastEventMillis;

    public ScrollToggleListener(View view) {
        this.view = view;
    }

    public static void attach(ResultListener owner, RecyclerView view) {
        ScrollToggleListener listener = new ScrollToggleListener(view);
        owner.onChanged(listener);
        view.addOnScrollListener(listener);
    }

    public static void attach(ResultListener owner, ListView view) {
        ScrollToggleListener listener = new ScrollToggleListener(view);
        owner.onChanged(listener);
        view.addScrollObserver(listener);
    }

    @Override
    public void onScrollChanged(int x, int oldX, int y, boolean scrollingUp, int maxY) {
        handleScroll(y);
    }

    @Override
    public void onFlingVelocity(float velocity) {
        // No-op
    }

    public final void handleScroll(int scrollY) {
        long now = SystemClock.uptimeMillis();
        int dy = scrollY - lastScrollY;

        // Example with a 900-pixel view, where the threshold is 300: moving from 0 to 400 within
        // 300 ms of the window start sets shown if started. An event more than 300 ms later opens
        // a new window at its own position, and clears shown if its jump was under 300.
        if (now - lastEventMillis > 300) {
            lastScrollY = scrollY;
            lastEventMillis = now;
            checkPending = false;

            if (Math.abs(dy) < view.getHeight() / 3) {
                setShown(false);
            }
        } else if (Math.abs(dy) > view.getHeight() / 3) {
            setShown(started);

            if (!checkPending) {
                checkPending = true;
                Handlers.main().postDelayed(() -> hideAfterDelay(now), 300);
            }
        }
    }

    public final void hideAfterDelay(long eventTime) {
        // The reset happens only if no new window began after the check was posted.
        if (lastEventMillis < eventTime) {
            setShown(false);
        }
    }

    public final void setShown(boolean shown) {
        // The runner is touched only on a change, so repeated events make no repeated calls.
        if (this.shown != shown) {
            this.shown = shown;
            visibilityController.setPaused(shown);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // RecyclerView reports deltas, so they are summed into a running offset, with horizontal
        // and vertical movement both counted.
        handleScroll(scrollOffset += dx + dy);
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onStop() {
        started = false;
        // Stopping clears the shown state so the runner is not left paused.
        setShown(false);
    }
}
