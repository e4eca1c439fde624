/*
 * Offers a static ad-event hook whose body ignores all three arguments and returns.
 */
package unnamed;

import com.applovin.impl.wd;
import com.applovin.impl.y6;

public final class AdEventHelper {
    public static void recordAdEvent(y6 appLovinAdBase, int i, wd.a callback) {
    }
}
