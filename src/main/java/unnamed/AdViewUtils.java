/*
 * Three static hooks that take an ad view; every body is empty, so calls have no effect.
 */
package unnamed;

import com.applovin.impl.f8;

public final class AdViewUtils {
   public static void setAdViewVisible(f8 adView, boolean visible) {
   }

   public static void onAdDisplayed(f8 adView) {
   }

   public static void onAdHidden(f8 adView) {
   }
}
