package unnamed;

/**
 * Takes a result that is handed over once it is ready.
 */
public interface ResultConsumer<T> {
    void accept(T result);
}
