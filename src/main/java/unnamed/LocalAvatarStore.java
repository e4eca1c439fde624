/*
 * Keeps a local avatar path in a stored preference that can be read, replaced or removed.
 */
package unnamed;

import android.net.Uri;

public class LocalAvatarStore {
    public final StoredValue preference = new StoredValue("local_avatar_path");

    public String getAvatarPath() {
        return (String)this.preference.get();
    }

    public void setAvatarPath(String path) {
        // A URI string is reduced to its path part before storing; null is stored unchanged.
        if (path != null) {
            path = Uri.parse(path).getPath();
        }

        this.preference.set(path);
    }

    public void clear() {
        this.preference.remove();
    }
}
