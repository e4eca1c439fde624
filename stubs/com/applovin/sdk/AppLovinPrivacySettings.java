/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.sdk;

import android.content.Context;

/** The user's privacy choices, kept in memory. */
public final class AppLovinPrivacySettings {

    private static boolean ageRestrictedUser;
    private static boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        ageRestrictedUser = isAgeRestrictedUser;
    }

    public static void setHasUserConsent(boolean userConsent, Context context) {
        hasUserConsent = userConsent;
    }
}
