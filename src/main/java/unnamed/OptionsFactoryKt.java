/*
 * Kotlin default-argument bridge for createOptions. For each bit set in mask (1 addToBackStack, 2
 * singleTop, 4 launchFilter), it replaces the given argument with false or null. It then builds
 * NavigationOptions, wrapping a non-null filter in a one-element read-only set.
 */
package unnamed;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class OptionsFactoryKt {
   public static NavigationOptions createOptions$default(NavigationTarget target, boolean addToBackStack, boolean singleTop, LaunchFilter launchFilter, int mask, Object marker) {
      if ((mask & 1) != 0) {
         addToBackStack = false;
      }

      if ((mask & 2) != 0) {
         singleTop = false;
      }

      if ((mask & 4) != 0) {
         launchFilter = null;
      }

      return createOptions(target, addToBackStack, singleTop, launchFilter);
   }

   public static final NavigationOptions createOptions(NavigationTarget target, boolean addToBackStack, boolean singleTop, LaunchFilter launchFilter) {
      Intrinsics.checkNotNullParameter(target, "<this>");
      Set filters;
      // With no filter the options get a null set, not an empty one.
      if (launchFilter == null) {
         filters = null;
      } else {
         Set singleton = ReadOnlySets.setOf(launchFilter);
         filters = singleton;
      }

      return new NavigationOptions(target, null, singleTop, addToBackStack, filters, null, 34, null);
   }
}
