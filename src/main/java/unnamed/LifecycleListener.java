/*
 * Receives start and stop notifications through onStart and onStop.
 */
package unnamed;

public interface LifecycleListener {
  public void onStart();
  public void onStop();
}
