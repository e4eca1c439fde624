/*
 * A deserializer of T that can also be disposed.
 */
package unnamed;

public interface ResultStream<T> extends Deserializer<T>, Disposable {
}
