/*
 * Stand-in for Firebase Analytics, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It keeps what it is given in memory and sends nothing.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics: keeps the user, the screen, the user properties and the events in memory. */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private String userId;
    private String currentScreen;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    /** Keeps the event as a copy of params with its name under "event". */
    public synchronized void logEvent(String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event", name);
        events.add(event);
    }

    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName != null ? screenName
                : screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** Forgets the user, the screen, the user properties and the events. */
    public synchronized void resetAnalyticsData() {
        userId = null;
        currentScreen = null;
        userProperties.clear();
        events.clear();
    }
}
