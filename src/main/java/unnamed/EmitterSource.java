/*
 * Source of values that are pushed to a Callback2 emitter when subscribe() is called.
 */
package unnamed;

public interface EmitterSource<T> {
    void subscribe(Callback2<T> emitter) throws Exception;
}
