package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The analytics integrations that AnalyticsManager forwards its state and events to, by the keys
 * that IntegrationSettings names them under: Firebase Analytics.
 */
public final class IntegrationRegistry {
    public static final String FIREBASE = "firebase";

    public List<String> getIntegrationKeys() {
        return Collections.singletonList(FIREBASE);
    }

    /** A new integration for the key, or null for a key that no integration has. */
    public EventLogger createIntegration(Context context, String integrationKey) {
        return FIREBASE.equals(integrationKey) ? new FirebaseAnalyticsTracker(context) : null;
    }
}
