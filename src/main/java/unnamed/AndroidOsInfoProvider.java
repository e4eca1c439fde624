/*
 * Collects the device's Android API level and release string into a KeyValueBuilder reported under
 * the name "Android (OS on device)". Preview SDK, base OS and security patch entries are added
 * only on API 23 (M) and above.
 */
package unnamed;

import android.os.Build;

public class AndroidOsInfoProvider implements NamedCallable {

    @Override
    public KeyValueBuilder call() {
        KeyValueBuilder data = new KeyValueBuilder();
        int sdkInt = Build.VERSION.SDK_INT;
        data.put("api", sdkInt);
        if (sdkInt >= Build.VERSION_CODES.M) {
            data.put("preview", Build.VERSION.PREVIEW_SDK_INT);
        }
        data.put("version", Build.VERSION.RELEASE);
        if (sdkInt >= Build.VERSION_CODES.M) {
            data.put("base os", Build.VERSION.BASE_OS);
            data.put("security patch", Build.VERSION.SECURITY_PATCH);
        }
        return data;
    }

    @Override
    public String getName() {
        return "Android (OS on device)";
    }
}
