package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The service, registered under ServiceKeys.signInPrompt(), that keeps when the delayed sign-in
 * prompt was last shown and how often.
 */
public final class SignInPromptTracker {
    public final SharedPreferences prefs;

    public SignInPromptTracker(Context context) {
        prefs = context.getSharedPreferences("sign_in_prompt", Context.MODE_PRIVATE);
    }

    public void markShown() {
        prefs.edit()
                .putLong("lastShown", System.currentTimeMillis())
                .putInt("shownCount", prefs.getInt("shownCount", 0) + 1)
                .apply();
    }
}
