/*
 * Wraps one HostCallbacks and forwards each host event, view inflation request and menu selection
 * to the FragmentManager returned by callbacks.getFragmentManager(). That manager is fetched anew
 * on every call rather than cached, and the controller keeps no state beyond the callbacks
 * reference.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

public class FragmentController {
    public final HostCallbacks<?> callbacks;

    /**
     * Null is rejected through Checks.checkNotNull with the message "callbacks == null"; the
     * public constructor below takes its argument without that check.
     */
    public static FragmentController create(HostCallbacks<?> callbacks) {
        return new FragmentController(Checks.checkNotNull(callbacks, "callbacks == null"));
    }

    public FragmentController(HostCallbacks<?> callbacks) {
        this.callbacks = callbacks;
    }

    public void attachHost(androidx.fragment.app.AppFragment parent) {
        // The callbacks object fills both of the first two argument positions of m, followed by
        // the parent fragment.
        callbacks.getFragmentManager().m(callbacks, callbacks, parent);
    }

    public View onCreateView2(View parent, String name, Context context, AttributeSet attrs) {
        return callbacks.getFragmentManager().z0().onCreateView(parent, name, context, attrs);
    }

    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        return callbacks.getFragmentManager();
    }

    public void noteStateNotSaved() {
        callbacks.getFragmentManager().c1();
    }

    public void dispatchCreate() {
        callbacks.getFragmentManager().y();
    }

    public void dispatchStart() {
        callbacks.getFragmentManager().S();
    }

    public void dispatchResume() {
        callbacks.getFragmentManager().R();
    }

    public void dispatchPause() {
        callbacks.getFragmentManager().N();
    }

    public void dispatchStop() {
        callbacks.getFragmentManager().C();
    }

    public void dispatchDestroyView() {
        callbacks.getFragmentManager().U();
    }

    public void dispatchDestroy() {
        callbacks.getFragmentManager().E();
    }

    public boolean execPendingActions() {
        // Passes true to b0 and returns its boolean unchanged.
        return callbacks.getFragmentManager().b0(true);
    }

    public boolean dispatchOptionsItemSelected(MenuItem item) {
        return callbacks.getFragmentManager().B(item);
    }
}
