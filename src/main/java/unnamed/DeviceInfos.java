package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device description that a support bundle carries: app version, system, device and screen.
 */
public final class DeviceInfos {
    private DeviceInfos() {
    }

    public static String describe(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "app_version: " + Version.getAppVersion() + "\n"
                + "package: " + context.getPackageName() + "\n"
                + "os_version: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")\n"
                + "device_brand: " + Build.BRAND + "\n"
                + "device_manufacturer: " + Build.MANUFACTURER + "\n"
                + "device_model: " + Build.MODEL + "\n"
                + "screen: " + metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.densityDpi + "dpi\n"
                + "locale: " + Locale.getDefault() + "\n";
    }
}
