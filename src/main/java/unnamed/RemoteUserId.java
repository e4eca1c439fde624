/*
 * Wraps a MediaSessionManager.RemoteUserInfo, either created from a package name, pid and uid or
 * passed in directly. Equality and hash code depend only on the wrapped object, so two wrappers
 * match exactly when their infos are equal.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import androidx.core.util.ObjectsCompat;

public final class RemoteUserId implements RemoteUserInfoImpl {
    public final MediaSessionManager.RemoteUserInfo remoteUser;

    public RemoteUserId(String packageName, int pid, int uid) {
        this.remoteUser = RemoteUserInfoFactory.create(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoteUserId)) {
            return false;
        }
        RemoteUserId remoteUserId = (RemoteUserId) other;
        return this.remoteUser.equals(remoteUserId.remoteUser);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.remoteUser);
    }

    public RemoteUserId(MediaSessionManager.RemoteUserInfo remoteUser) {
        this.remoteUser = remoteUser;
    }

}
