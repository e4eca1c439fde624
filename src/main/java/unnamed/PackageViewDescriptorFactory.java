/*
 * Declares a factory that builds a NodeSymbol package view from a module, a name, and a storage
 * manager. DefaultFactory, a single stateless instance, fulfils it with
 * LazyPackageViewDescriptorImpl. Companion holds the FeatureKey under which the factory is
 * identified.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.jvm.internal.Intrinsics;

public interface PackageViewDescriptorFactory {
    /**
     * COMPANION and Companion.$$INSTANCE are the same object.
     */
    Companion COMPANION = Companion.$$INSTANCE;

    NodeSymbol createPackageView(PackageViewModule module, FqName fqName, StorageManager storageManager);

    /**
     * Each argument is passed to Intrinsics.checkNotNullParameter with its parameter name before the LazyPackageViewDescriptorImpl view is built.
     */
    public final class DefaultFactory implements PackageViewDescriptorFactory {
        /**
         * The factory holds no state, so this one instance serves every caller.
         */
        public static final DefaultFactory INSTANCE = new DefaultFactory();

        @Override
        public NodeSymbol createPackageView(PackageViewModule module, FqName fqName, StorageManager storageManager) {
            Intrinsics.checkNotNullParameter(module, "module");
            Intrinsics.checkNotNullParameter(fqName, "fqName");
            Intrinsics.checkNotNullParameter(storageManager, "storageManager");
            return new LazyPackageViewDescriptorImpl(module, fqName, storageManager);
        }
    }

    public final class Companion {
        public static final Companion $$INSTANCE = new Companion();
        /**
         * The key's name is "PackageViewDescriptorFactory", and getKey returns this same instance
         * each time.
         */
        public static final FeatureKey<PackageViewDescriptorFactory> INSTANCE = new FeatureKey<>("PackageViewDescriptorFactory");

        public final FeatureKey<PackageViewDescriptorFactory> getKey() {
            return INSTANCE;
        }
    }
}
