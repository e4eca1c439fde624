/*
 * Holds the fully qualified name kotlin.internal.PlatformDependent as one shared FqName constant,
 * which a static getter also returns.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class PlatformDependentFqNames {
   public static final FqName PLATFORM_DEPENDENT = new FqName("kotlin.internal.PlatformDependent");

   public static final FqName getPlatformDependent() {
      return PLATFORM_DEPENDENT;
   }
}
