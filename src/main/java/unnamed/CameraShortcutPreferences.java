/*
 * Stores a camera shortcut's enabled flag and its x/y position in a versioned preference store
 * named "camera-shortcut", at version 1. The static put helpers write into an editor the caller
 * supplies, so several values can share one edit. The instance setters pass those helpers as a
 * lambda to the inherited edit method.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CameraShortcutPreferences extends VersionedPreferences {

    public CameraShortcutPreferences(Context context) {
        super(context, "camera-shortcut", 1);
    }

    public static void putEnabled(boolean enabled, SharedPreferences.Editor edit) {
        edit.putBoolean("enabled", enabled);
    }

    public static void putPosition(int x, int y, SharedPreferences.Editor edit){
        edit.putInt("x",x);
        edit.putInt("y",y);
    }

    /**
     * Integer.MIN_VALUE marks a coordinate that was never saved, and getY uses the same default,
     * so callers can tell an unset position from any real one.
     */
    public int getX() {
        return getPreferences().getInt("x", Integer.MIN_VALUE);
    }

    public int getY() {
        return getPreferences().getInt("y", Integer.MIN_VALUE);
    }

    public boolean isEnabled() {
        return getPreferences().getBoolean("enabled", false);
    }

    public void setEnabled(final boolean enabled) {
        edit(editor -> CameraShortcutPreferences.putEnabled(enabled, editor));
    }

    public void setPosition(final int x, final int y) {
        edit(editor -> CameraShortcutPreferences.putPosition(x, y, editor));
    }
}
