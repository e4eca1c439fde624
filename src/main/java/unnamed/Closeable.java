package unnamed;

/**
 * A resource that is released by close, which throws no checked exception.
 */
public interface Closeable {
    void close();
}
