package unnamed;

/** Told why an API request of result type T failed. */
public interface ApiErrorListener<T> {
    void fail(Throwable error);
}
