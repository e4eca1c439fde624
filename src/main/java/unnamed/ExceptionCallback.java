/*
 * Callback with separate onError and onFailure hooks, each given an Exception.
 */
package unnamed;

public interface ExceptionCallback {
    void onError(Exception exc);

    void onFailure(Exception exc);
}
