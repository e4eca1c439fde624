package unnamed;

/**
 * No Dropbox account is linked, so nothing can be listed until the user signs in again.
 */
public class NotLinkedException extends CodedException {
    public NotLinkedException(String message) {
        super(message);
    }
}
