/*
 * Writes the given colorMode value straight into the passed Configuration, mutating it in place.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationUtils {
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
