package unnamed;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

/**
 * Starts the ad SDK for the whole application when it is created; the ad providers load their ads
 * once it is up.
 */
public final class SdkSetup {
    private static final String TAG = "SdkSetup";

    private SdkSetup() {
    }

    public static void init(Application application) {
        AppLovinSdk.initializeSdk(application, configuration -> Logger5.info(TAG, "ad SDK initialized"));
    }
}
