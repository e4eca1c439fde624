package unnamed;

/** Told the result of an API request that succeeded. */
public interface ApiSuccessListener<T> {
    void success(T result);
}
