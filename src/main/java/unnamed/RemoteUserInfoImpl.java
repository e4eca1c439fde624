package unnamed;

/**
 * A RemoteUser backed by the platform's MediaSessionManager.RemoteUserInfo (API 28 and up).
 */
public interface RemoteUserInfoImpl extends RemoteUser {
}
