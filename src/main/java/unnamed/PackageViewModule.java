package unnamed;

/**
 * A module as the package views see it: the provider of its package fragments.
 */
public class PackageViewModule {
    public final MediaItemSource packageFragmentProvider;

    public PackageViewModule(MediaItemSource packageFragmentProvider) {
        Intrinsics.g(packageFragmentProvider, "packageFragmentProvider");
        this.packageFragmentProvider = packageFragmentProvider;
    }

    public MediaItemSource getPackageFragmentProvider() {
        return packageFragmentProvider;
    }
}
