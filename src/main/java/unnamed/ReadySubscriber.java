/*
 * A value source that can also report whether it is ready.
 */
package unnamed;

public interface ReadySubscriber<T> extends ValueSource<T> {
    boolean isReady();
}
