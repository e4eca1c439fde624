package unnamed;

/**
 * Takes two values; may throw.
 */
public interface BiConsumer<T1, T2> {
    void accept(T1 t1, T2 t2) throws Exception;
}
