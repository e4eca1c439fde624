package unnamed;

/** Indicates that an element can be seen in the package it's in and just things in that package */
public final class PackageVisibility extends Visibility{

    /**
     * Shared instance; the constructor stays public, so identity checks in compareVisibility hold
     * only against this instance.
     */
    public static final PackageVisibility instance = new PackageVisibility();
    public PackageVisibility() {
        super("package", false);
    }

    @Override
    public Integer compareVisibility(Visibility visibility) {
        NullChecks.checkParameter(visibility, "visibility");
        if (this == visibility) {
            return 0;
        }
        if (Visibilities.INSTANCE.isPrivate(visibility)) {
            return 1;
        }
        return -1;
    }

    @Override
    public String getName() {
        return "public/*package*/" ;
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.instance;
    }
}
