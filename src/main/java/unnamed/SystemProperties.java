package unnamed;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reads the device's system properties (e.g. a vendor's "ro." settings), which the SDK does not
 * expose, through android.os.SystemProperties.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /** The property's value, or "" when it is not set or cannot be read. */
    public static String get(Context context, String key) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value != null ? value.toString() : "";
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("SystemProperties", "cannot read " + key, e);
            return "";
        }
    }
}
