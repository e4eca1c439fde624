package unnamed;

/**
 * A listener to signal completion or failure of an operation.
 */
public interface CompletionListener {

    /**
     * Fired when the operation has been completed.
     */
    void onComplete();

    /**
     * Fired when the operation has failed.
     *
     * @param  exception    the exception that caused the operation to fail
     */
    boolean onError(Throwable exception);

}
