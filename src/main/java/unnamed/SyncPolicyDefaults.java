/*
 * Fixed sync policy values: an empty label, a new empty extras map per call, no skip, no pause,
 * offline false and 20 retries. The flags are read only by isNotLocked, which is true just for
 * non-premium flags.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class SyncPolicyDefaults {
    public static String getLabel(FeatureFlags2 flags) {
        return "";
    }

    public static Map getExtras(FeatureFlags2 flags) {
        return new HashMap();
    }

    public static boolean isNotLocked(FeatureFlags2 flags) {
        return !flags.isPremium();
    }

    public static boolean shouldSkipSync(FeatureFlags2 flags) {
        return false;
    }

    public static boolean isOffline(FeatureFlags2 flags) {
        return false;
    }

    public static int getMaxRetries(FeatureFlags2 flags) {
        return 20;
    }

    public static boolean isPaused(FeatureFlags2 flags) {
        return false;
    }

    public static int getMaxAgeMillis(FeatureFlags2 flags) {
        // 259,200,000 ms, which is 72 hours.
        return 259200000;
    }

    public static int getMinIntervalMillis(FeatureFlags2 flags) {
        // 86,400,000 / 12 = 7,200,000 ms, or two hours.
        return 86400000 / 12;
    }
}
