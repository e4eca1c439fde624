/*
 * Callback that receives a typed result through onSuccess, plus a separate onComplete signal.
 */
package unnamed;

public interface Callback2<T> {
    void onSuccess(T result);

    void onComplete();
}
