/*
 * Holds one static hook that takes an ad and an error and returns without acting.
 */
package unnamed;

import com.applovin.impl.d9;
import com.applovin.impl.p1;

public final class AppLovinEvents {
    public static void onAdDisplayFailed(p1 ad, d9 error) {}
}
