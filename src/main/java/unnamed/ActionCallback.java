/*
 * Extends Lifecycle3 with a single no-argument onAction hook for implementers.
 */
package unnamed;

public interface ActionCallback extends Lifecycle3 {
    void onAction();

}
