/*
 * Wraps a media-session remote user in a RemoteUser implementation chosen by platform level.
 * Equality and hashing depend only on that wrapped object.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import android.os.Build;

public final class SessionPeer {
    public RemoteUser impl;

    // API 28 and above use the platform-backed implementation.
    public SessionPeer(String packageName, int pid, int uid) {
        if (Build.VERSION.SDK_INT >= 28) {
            impl = new RemoteUserId(packageName, pid, uid);
        } else {
            impl = new LegacyRemoteUserId(packageName, pid, uid);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SessionPeer)) return false;
        SessionPeer otherUserInfo = (SessionPeer) obj;
        // Two peers are equal exactly when their impls are, which keeps equals consistent with
        // hashCode below.
        return impl.equals(otherUserInfo.impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    /**
     * This path always builds RemoteUserId, whatever the SDK level.
     */
    public SessionPeer(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        impl = new RemoteUserId(remoteUserInfo);
    }
}
