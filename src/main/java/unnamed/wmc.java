package unnamed;

import android.view.View;

/**
 * Told when a view is attached and when it is detached (NoOpViewListener ignores both).
 */
public interface wmc {
    void onViewAttached(View v);

    void onViewDetached(View v);
}
