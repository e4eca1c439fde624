/*
 * Callbacks for saving and restoring state in a Bundle and for start, resume, pause and stop.
 */
package unnamed;

import android.os.Bundle;

public interface PresenterLifecycle {
    void onRestoreState(Bundle savedInstanceState);

    void onPause();

    void onResume();

    void onSaveState(Bundle outState);

    void onStart();

    void onStop();
}
