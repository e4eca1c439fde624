package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * A module as the package views see it: the provider of its package fragments.
 */
public class PackageViewModule {
    public final MediaItemSource packageFragmentProvider;

    public PackageViewModule(MediaItemSource packageFragmentProvider) {
        Intrinsics.checkNotNullParameter(packageFragmentProvider, "packageFragmentProvider");
        this.packageFragmentProvider = packageFragmentProvider;
    }

    public MediaItemSource getPackageFragmentProvider() {
        return packageFragmentProvider;
    }
}
