/*
 * Wraps the platform constructor of MediaSessionManager.RemoteUserInfo, taking package name, pid
 * and uid in that order.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public final class RemoteUserInfoFactory {

    public static MediaSessionManager.RemoteUserInfo create(String packageName, int pid,
                                                            int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

}
