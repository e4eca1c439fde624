package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's MiDrive choices: whether the first suggestion was already dismissed (the create
 * dialog follows only that first one) and whether the suggestion card is hidden. Cleared when
 * another account signs in.
 */
public final class MiDrivePreferences {
    public final SharedPreferences prefs;

    public MiDrivePreferences(Context context) {
        prefs = context.getSharedPreferences("MiDrivePrefs", Context.MODE_PRIVATE);
    }

    /** True only on the first call after a clear; the call uses it up. */
    public boolean isFirstRun() {
        boolean firstRun = prefs.getBoolean("firstRun", true);
        if (firstRun) {
            prefs.edit().putBoolean("firstRun", false).apply();
        }
        return firstRun;
    }

    public boolean isSuggestionHidden() {
        return prefs.getBoolean("suggestionHidden", false);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
