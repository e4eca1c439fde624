package unnamed;

/**
 * Reading the account's information again after a change failed. Posted on EventDispatcher.
 */
public final class AccountInfoUpdateError {
    public final Throwable cause;

    public AccountInfoUpdateError(Throwable cause) {
        this.cause = cause;
    }
}
