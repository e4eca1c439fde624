package unnamed;

/**
 * A query's stream of values under its short names: S maps each value, d waits for the first
 * one. Observable3 implements it.
 */
public interface ok3<T> {
    <R> ok3<R> S(ThrowingFunction<? super T, ? extends R> mapper);

    /** Subscribes and waits for the first value; defaultValue when the stream ends empty. */
    T d(T defaultValue);
}
