/*
 * Shows a popup anchored to a view with a dismiss callback; NOOP does neither and never runs that
 * callback.
 */
package unnamed;

import android.view.View;

public interface PopupController {

    PopupController NOOP = new PopupController() {
        @Override
        public void show(View view, Runnable onDismiss) {

        }

        @Override
        public void dismiss() {

        }
    };

    void show(View anchor, Runnable onDismiss);

    void dismiss();
}
