/*
 * Persists one flag in the private "DragAndDropPrefs" shared-preferences file; it reads false
 * until set, and writes go through apply, which commits asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DragAndDropPreferences {
    private static final String getUsedOnce = "getUsedOnce";
    public final SharedPreferences prefs;

    public DragAndDropPreferences(Context context) {
        this.prefs = context.getSharedPreferences("DragAndDropPrefs", 0);
    }

    public boolean isUsedOnce() {
        return this.prefs.getBoolean(getUsedOnce, false);
    }

    public void setUsedOnce(boolean value) {
        this.prefs.edit().putBoolean(getUsedOnce, value).apply();
    }
}
