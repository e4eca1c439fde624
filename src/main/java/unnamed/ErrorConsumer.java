package unnamed;

/** Takes the error of a fetch that failed. */
public interface ErrorConsumer<E> {
    void onError(E error) throws Exception;
}
