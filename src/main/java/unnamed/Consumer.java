package unnamed;

/**
 * Takes a value; may throw.
 */
public interface Consumer<T> {
    void accept(T t) throws Exception;
}
