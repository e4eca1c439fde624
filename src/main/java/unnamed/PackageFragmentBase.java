package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * A package fragment of a module: the module that holds it and the package's name. Subclasses give the member scope.
 */
public abstract class PackageFragmentBase implements PackageFragmentHolder {
    public final TreeNode2 module;
    public final FqName fqName;

    public PackageFragmentBase(TreeNode2 module, FqName fqName) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        this.module = module;
        this.fqName = fqName;
    }

    @Override
    public TreeNode2 getContainingModule() {
        return module;
    }

    @Override
    public FqName getFqName() {
        return fqName;
    }
}
