/*
 * Maps a package's fully qualified name to the names of its parts. The nested
 * EmptyPackagePartProvider singleton rejects a null name and otherwise answers every query with an
 * empty list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public interface PackagePartProvider {

    List<String> findPackageParts(String packageFqName);

    final class EmptyPackagePartProvider implements PackagePartProvider {

        public static final EmptyPackagePartProvider INSTANCE = new EmptyPackagePartProvider();


        @Override
        public List<String> findPackageParts(String packageFqName) {
            Intrinsics.checkNotNullParameter(packageFqName, "packageFqName");
            return CollectionsKt.emptyList();
        }
    }
}
