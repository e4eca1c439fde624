package unnamed;

/**
 * The user's answer to a request for write access to media files (e.g. to delete them on the
 * device).
 */
public final class MediaPermissions {

    private MediaPermissions() {
    }

    public interface Callback {

        void onAllowed();

        void onDenied();
    }
}
