/*
 * Callback that receives a single result of type T through onResult.
 */
package unnamed;

public interface ResultCallback<T> {
    void onResult(T result);
}
