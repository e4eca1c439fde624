/*
 * Deprecated callback pair that signals a start and a stop to implementers.
 */
package unnamed;

@Deprecated
public interface LifecycleListener2 {
    void onStart();
    void onStop();
}
