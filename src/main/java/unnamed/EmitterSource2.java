/*
 * Declares a source that is handed a SingleObserverCallback on subscribe and may throw any
 * exception.
 */
package unnamed;

public interface EmitterSource2<T> {
    void subscribe(SingleObserverCallback<T> afterSubscribe) throws Exception;
}
