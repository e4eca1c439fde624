package unnamed;

import androidx.core.util.ObjectsCompat;

/**
 * The app on the other side of a media session before API 28: its package, process and user ids.
 * When either process id is unknown (-1), two ids match on package and user id alone.
 */
public final class LegacyRemoteUserId implements RemoteUser {
    public static final int UNKNOWN_PID = -1;
    public static final int UNKNOWN_UID = -1;

    public final String packageName;
    public final int pid;
    public final int uid;

    public LegacyRemoteUserId(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LegacyRemoteUserId)) return false;
        LegacyRemoteUserId other = (LegacyRemoteUserId) obj;
        if (pid == UNKNOWN_PID || other.pid == UNKNOWN_PID) {
            return ObjectsCompat.equals(packageName, other.packageName) && uid == other.uid;
        }
        return ObjectsCompat.equals(packageName, other.packageName) && pid == other.pid && uid == other.uid;
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(packageName, uid);
    }
}
