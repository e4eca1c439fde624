package unnamed;

/** Takes the value of a fetch that succeeded. */
public interface SuccessConsumer<T> {
    void onSuccess(T value) throws Exception;
}
