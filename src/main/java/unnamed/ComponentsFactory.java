/*
 * Builds a ComponentContainer from a module, a not-found-class table, a storage manager and a
 * class finder, then sets the JVM metadata version on it before returning it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public final class ComponentsFactory {
    public static final ComponentContainer createComponents(TreeNode2 module,
            NotFoundClasses notFoundClasses, StorageManager storageManager,
            KotlinClassFinder kotlinClassFinder, MetadataVersion jvmMetadataVersion) {
        // Every parameter is checked with Kotlin's Intrinsics, which throws naming the parameter,
        // before anything is constructed.
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(notFoundClasses, "notFoundClasses");
        Intrinsics.checkNotNullParameter(storageManager, "storageManager");
        Intrinsics.checkNotNullParameter(kotlinClassFinder, "kotlinClassFinder");
        Intrinsics.checkNotNullParameter(jvmMetadataVersion, "jvmMetadataVersion");
        ComponentContainer container = new ComponentContainer(module, notFoundClasses,
                storageManager, kotlinClassFinder);
        container.setJvmMetadataVersion(jvmMetadataVersion);
        return container;
    }
}
