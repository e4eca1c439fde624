/*
 * Finds the BuiltInsLoader implementation through the JDK ServiceLoader, using the class loader
 * that loaded the interface. It serves as the initializer of the Companion's lazy instance.
 */
package unnamed;

import java.util.ServiceLoader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class BuiltInsLoaderLookup extends Lambda<BuiltInsLoader> implements Function0<BuiltInsLoader> {
  public static final BuiltInsLoaderLookup INSTANCE = new BuiltInsLoaderLookup();

  public BuiltInsLoaderLookup() {
    super(0);
  }

  @Override
  public final BuiltInsLoader invoke() {
    ServiceLoader loader = ServiceLoader.load(BuiltInsLoader.class, BuiltInsLoader.class.getClassLoader());
    Intrinsics.checkNotNull(loader);
    // Only the first provider found is used. When none is registered, an IllegalStateException is
    // thrown instead of returning null.
    BuiltInsLoader v = (BuiltInsLoader) CollectionsKt.firstOrNull(loader);
    if (v == null) {
      throw new IllegalStateException("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
    } else {
      return v;
    }
  }
}
