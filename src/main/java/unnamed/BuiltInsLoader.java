/*
 * Declares a factory that builds a MediaItemSource from a storage manager, a module and several
 * providers. It shares one implementation through its Companion.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public interface BuiltInsLoader {
  Companion COMPANION = Companion.INSTANCE;

  MediaItemSource create(
      StorageManager storageManager,
      TreeNode2 module,
      Iterable<? extends ClassifierResolver> additionalClassPartsProvider,
      ModuleLookup platformDependentDeclarationFilter,
      ClassDataProvider syntheticPartsProvider,
      boolean shouldDisplayWarningForIncompatibleVersion
  );

  final class Companion {
    public static final Companion INSTANCE = new Companion();
    /**
     * getInstance resolves this on first use by calling BuiltInsLoaderLookup. In PUBLICATION mode
     * several threads may run the lookup at once, but every caller gets the first published value.
     */
    public static final Lazy<BuiltInsLoader> instance = LazyKt.lazy(
        LazyThreadSafetyMode.PUBLICATION, BuiltInsLoaderLookup.INSTANCE
    );

    public final BuiltInsLoader getInstance() {
      return instance.getValue();
    }
  }
}
