/*
 * Stand-in for the AppLovin SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.applovin.sdk;

import android.content.Context;

/** The SDK entry point: one instance for the application, with its settings. */
public final class AppLovinSdk {

    /** Told when {@link #initializeSdk} is done. */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /** Set up: this stand-in has no server to ask, so it is done at once with an empty configuration. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context);
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
