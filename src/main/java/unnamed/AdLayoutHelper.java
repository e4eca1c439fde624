/*
 * Static entry point taking an ad, a display density and a maximum width.
 */
package unnamed;

import com.applovin.impl.li;

public final class AdLayoutHelper {
    public static void applyLayout(li ad, float density, float maxWidth) {
    }
}
