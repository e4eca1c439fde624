package unnamed;

/**
 * Takes a value; may throw.
 */
public interface CheckedConsumer<T> {
    void accept(T t) throws Exception;
}
