package unnamed;

/**
 * The app on the other side of a media session: who it is, compared by equals.
 */
public interface RemoteUser {
}
