package unnamed;

import android.content.Context;

/**
 * Stores the ads flag in the "ads" preferences.
 */
public class AdsPreference extends ToggleBase {

    public AdsPreference(boolean enabled) {
        super(enabled);
    }

    public void saveAdsFlag(Context context) {
        // This writes the flag given at construction. Each call creates a new "ads" preferences
        // wrapper.
        new AdsPrefs(context, "ads").setAdsEnabled(enabled);
    }

}
