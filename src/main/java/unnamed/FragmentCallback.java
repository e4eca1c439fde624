package unnamed;

import android.os.Bundle;

/**
 * A helper that follows the lifecycle of the BaseFragment3 it is added to (addFragmentCallback).
 * onSaveState runs once the activity is created, with the state the fragment was created from.
 */
public interface FragmentCallback {
    void onCreate(Bundle savedState);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onSaveState(Bundle savedState);
}
