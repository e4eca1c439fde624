package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

/**
 * The parts that reading a module's compiled Kotlin classes takes (ComponentsFactory): the module,
 * its classes that can't be found, the storage manager, the class finder and the metadata version
 * that the classes are read with.
 */
public final class ComponentContainer {
    public final TreeNode2 module;
    public final NotFoundClasses notFoundClasses;
    public final StorageManager storageManager;
    public final KotlinClassFinder kotlinClassFinder;
    private MetadataVersion jvmMetadataVersion;

    public ComponentContainer(TreeNode2 module, NotFoundClasses notFoundClasses, StorageManager storageManager,
            KotlinClassFinder kotlinClassFinder) {
        this.module = module;
        this.notFoundClasses = notFoundClasses;
        this.storageManager = storageManager;
        this.kotlinClassFinder = kotlinClassFinder;
    }

    public void setJvmMetadataVersion(MetadataVersion jvmMetadataVersion) {
        this.jvmMetadataVersion = jvmMetadataVersion;
    }
}
