/*
 * Declares accessors for a package fragment's containing module, qualified name and container
 * source.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface PackageFragmentHolder extends Member2 {

    TreeNode2 getContainingModule();

    FqName getFqName();

    MemberScope getContainerSource();

}
