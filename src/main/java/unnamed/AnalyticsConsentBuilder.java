package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads back the ACTION_SUBMIT_ANALYTICS_CONSENT bundle that ConsentRequest sends, for
 * SubmitAnalyticsConsent: the consent form's entries, and whether the consent was given, in which
 * case the answers are reported.
 */
public final class AnalyticsConsentBuilder {

    public final Bundle bundle;

    public AnalyticsConsentBuilder(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** The form's fields as submitForm sends them; empty when none were given. */
    @SuppressWarnings("unchecked")
    public Map<String, String> getReportValue() {
        Map<String, String> entries = (Map<String, String>) bundle.getSerializable("entries");
        return entries != null ? entries : new HashMap<>();
    }

    public boolean isReportable() {
        return bundle.getBoolean("enabled", false);
    }
}
