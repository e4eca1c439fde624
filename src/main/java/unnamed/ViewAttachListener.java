package unnamed;

import android.view.View;

/**
 * Told when a view is attached and when it is detached (NoOpViewListener ignores both).
 */
public interface ViewAttachListener {
    void onViewAttached(View v);

    void onViewDetached(View v);
}
