/*
 * Sends analytics to Firebase Analytics: the user id, the current screen, user properties and
 * named events. Property maps are cut down to fixed allow-lists by setFilteredProperties, and
 * event parameters are packed into a Bundle by putParams. Both paths run names and values through
 * sanitizeName and truncate them before they reach the single FirebaseAnalytics instance in
 * analytics. reset clears the data that instance has stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brirotix.BriroTixApplication;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseAnalyticsTracker implements EventLogger{

    public final FirebaseAnalytics analytics;

    /**
     * Allow-list for the settings map in logSession. The other arrays below serve the other maps
     * in the same way.
     */
    public static final String[] settingKeys = new String[] {
            "MiDrive Suggestions",
            "Enable Two-Factor Authentication",
            "Upload Wi-Fi Only",
            "Upload While Roaming",
            "Upload Photos",
            "Upload Videos",
            "Enable Tips And Hints",
            "Enable Wallpaper"
    };

    public static final String[] deviceKeys = new String[] {
            "device_brand",
            "Device Is Tablet",
            "device_manufacturer",
            "device_model",
            "carrier",
            "platform",
            "os_name",
            "os_version",
            "app_version",
            "Cellular Usage",
            "wifi",
            "adid",
            "start_version"

    };

    public static final String[] accountKeys = new String[] {
            "Locale",
            "Account Type",
            "Promo Codes",
            "Referral Code",
            "Plan Start Date",
            "Plan Name",
            "Storage Used (Mb)",
            "license_name"

    };

    /**
     * Applied to the billing map, so the only billing property that can become a user property is
     * one named Country, matched in any case.
     */
    public static final String[] countryKeys = new String[] {
            "Country",
    };

    public FirebaseAnalyticsTracker(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(@NonNull String accountId) {
        // Only sets accountId as the Firebase user id; no event is sent.
        analytics.setUserId(accountId);
    }

    @Override
    public void logError(String error) {
        // The activity is read on the calling thread before posting. The error string becomes the
        // screen name when the posted call runs on the handler from Handlers.main().
        Activity activity = BriroTixApplication.getInstance().getCurrentActivity();
        Handlers.main().post(() -> setCurrentScreen(activity, error));
    }

    @Override
    public void logSession(@NonNull Map<String, Object> settings,
                           @NonNull Map<String, Object> deviceProperties,
                           @NonNull Map<String, Object> accountProperties,
                           @NonNull Map<String, Object> billingProperties) {
        // Each map is filtered by its own allow-list, and keys outside that list are dropped
        // rather than sent.
        setFilteredProperties(settings, settingKeys);
        setFilteredProperties(deviceProperties, deviceKeys);
        setFilteredProperties(accountProperties, accountKeys);
        setFilteredProperties(billingProperties, countryKeys);
    }

    @Override
    public void logUser(@NonNull Map<String, Object> properties) {
        setFilteredProperties(properties, accountKeys);
    }

    @Override
    public void logList(@NonNull List<String> urlList, @NonNull String eventName, @NonNull Map<String, Object> properties) {
    }

    @Override
    public void logPurchase(@NonNull String eventName, @NonNull String userId,
                            @NonNull Map<String, Object> deviceProperties,
                            @NonNull Map<String, Object> accountProperties,
                            @NonNull Map<String, Object> errorProperties,
                            @NonNull Map<String, Object> screenMap, @NonNull Map<String, Object> deviceInspector) {
        Bundle bundle = new Bundle();

        // Action is left out of the parameters because it becomes part of the event name below.
        putParams(bundle, deviceProperties, "Action");

        Object action = deviceProperties.get("Action");
        // Example: eventName "purchase" with Action "Buy Now" gives "purchase_Buy Now". Sanitizing
        // turns that into "purchase_Buy_Now", which is then cut to at most 40 characters.
        eventName = action == null ? eventName : eventName + "_" + action.toString();
        eventName = sanitizeName(eventName);
        eventName = eventName.length() <= 40 ? eventName : eventName.substring(0, 40);
        analytics.logEvent(eventName, bundle);
    }

    public final void setCurrentScreen(final Activity activity, final String screenName){
        analytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Put params to bundle.
     * We add only first 25 param.
     * @param bundle Bundle to put params.
     * @param properties Map of params.
     * @param exclude String which we exclude from the final bundle.
     */
    public final void putParams(final Bundle bundle, final Map<String, Object> properties,
                           final String exclude){
        // The same check ends the loop after each put. Two keys that sanitize to one name
        // overwrite each other and so take a single slot.
        if(bundle.size() == 25) return;
        for(Map.Entry<String, Object> property : properties.entrySet()){
            String name = sanitizeName(property.getKey());
            // The exclude check compares the sanitized name, so a key like " Action " is skipped
            // as well.
            if (Objects.equals(name, exclude)){
                continue;
            }
            name = name.length() <= 40 ? name : name.substring(0, 40);
            // Values are sanitized the same way as names, so spaces and punctuation inside a value
            // become underscores.
            String value = sanitizeName(property.getValue().toString());
            // We put to Bundle first 100 value of param.
            value = value.length() <= 100 ? value : value.substring(0, 100);
            bundle.putString(name, value);
            if(bundle.size() == 25) break;
        }
    }

    /**
     * Sets predefined properties to {@link FirebaseAnalytics}.
     * Max properties name length 24
     * Max properties value length 36
     *
     * @param properties user properties
     * @param filterKeys what properties we want to use
     */
    public final void setFilteredProperties(Map<String, Object> properties, String[] filterKeys) {

        // Every entry is checked against every filter key through CaseInsensitiveStrings.equalsIgnoreCase. The stored name comes
        // from the filter key, not the map key.
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            for (String key : filterKeys) {
                if (CaseInsensitiveStrings.equalsIgnoreCase(property.getKey(), key)) {
                    // Example: "Enable Two-Factor Authentication" becomes
                    // "enable_two_factor_authentication" (32 chars), which is cut to
                    // "enable_two_factor_authen". "Storage Used (Mb)" becomes "storage_used_mb".
                    String filteredPropertyKey = sanitizeName(key);
                    filteredPropertyKey = filteredPropertyKey.toLowerCase();
                    filteredPropertyKey = filteredPropertyKey.length() <= 24 ? filteredPropertyKey : filteredPropertyKey.substring(0, 24);
                    String filteredPropertyValue = sanitizeName(property.getValue().toString());
                    filteredPropertyValue = filteredPropertyValue.toLowerCase();
                    filteredPropertyValue = filteredPropertyValue.length() <= 36 ? filteredPropertyValue : filteredPropertyValue.substring(0, 36);
                    //we checked that length of key and value less then 40
                    analytics.setUserProperty(filteredPropertyKey, filteredPropertyValue);
                }
            }
        }
    }

    /**
     * Sanitize params/properties names.
     * @param name String of property/param name.
     * @return sanitized String.
     */
    public final String sanitizeName(String name) {
        // Example: "(Plan) Start-Date!" loses "(" and "!" at the ends, and the inner runs ") " and
        // "-" each become one underscore, giving "Plan_Start_Date". A name made only of such
        // characters comes back empty.
        String sanName = name;
        sanName = sanName.replaceAll("^[^a-zA-Z0-9_]+", ""); // remove special chars before the word
        sanName = sanName.replaceAll("[^a-zA-Z0-9_]+$", ""); // remove special chars after the word
        sanName = sanName.replaceAll("[^a-zA-Z0-9_]+", "_"); // replace special chars between words
        return sanName;
    }

    @Override
    public void reset() {
        analytics.resetAnalyticsData();
    }
}
