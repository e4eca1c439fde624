/*
 * Finds class data for a class id by searching the package fragments the provider returns for the
 * id's package. resolveClass walks those fragments in order and asks the class-data lookup of each
 * AbstractPackageFragment. It returns the first non-null answer, skips fragments of other types,
 * and returns null when nothing matches.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.jvm.internal.Intrinsics;

public final class ClassFinder implements ClassResolver {
    public final MediaItemSource packageFragmentProvider;

    public ClassFinder(MediaItemSource packageFragmentProvider) {
        // Throws immediately on a null provider instead of failing later inside resolveClass.
        Intrinsics.checkNotNullParameter(packageFragmentProvider, "packageFragmentProvider");
        this.packageFragmentProvider = packageFragmentProvider;
    }

    @Override
    public ClassData resolveClass(ClassId classId) {
        Intrinsics.checkNotNullParameter(classId, "classId");

        MediaItemSource provider = this.packageFragmentProvider;
        FqName packageFqName = classId.getPackageFqName();
        Intrinsics.checkNotNullExpressionValue(packageFqName, "getPackageFqName(...)");

        for(PackageFragmentHolder fragment : PackageFragmentsKt.getPackageFragments(provider, packageFqName)) {
            if (fragment instanceof AbstractPackageFragment) {
                ClassData classData = ((AbstractPackageFragment)fragment).getClassDataLookup().resolveClass(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }

        return null;
    }
}
