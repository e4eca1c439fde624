package unnamed;

/**
 * Told when its owner starts and stops, so that work runs only while the owner is started.
 */
public interface StartStopListener extends LifecycleListener {

    void onStart();

    void onStop();
}
