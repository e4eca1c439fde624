package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.sync.ActionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The answers of the analytics consent form, sent as ACTION_SUBMIT_ANALYTICS_CONSENT and read back
 * by SubmitAnalyticsConsent: the form's entries, and whether the consent was given, in which case
 * the answers are reported.
 */
public final class AnalyticsConsentBuilder {

    public final Bundle bundle;

    public AnalyticsConsentBuilder() {
        this(null);
    }

    public AnalyticsConsentBuilder(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public AnalyticsConsentBuilder setEntries(Map<String, String> entries) {
        bundle.putSerializable("entries", new HashMap<>(entries));
        return this;
    }

    public AnalyticsConsentBuilder setEnabled(boolean enabled) {
        bundle.putBoolean("enabled", enabled);
        return this;
    }

    /** The form's fields as submitForm sends them; empty when none were given. */
    @SuppressWarnings("unchecked")
    public Map<String, String> buildParams() {
        Map<String, String> entries = (Map<String, String>) bundle.getSerializable("entries");
        return entries != null ? entries : new HashMap<>();
    }

    public boolean isReportable() {
        return bundle.getBoolean("enabled", false);
    }

    public Object getReportValue() {
        return buildParams();
    }

    public void send(Context context) {
        ActionHelper.enqueueWork(context, "ACTION_SUBMIT_ANALYTICS_CONSENT", bundle);
    }
}
