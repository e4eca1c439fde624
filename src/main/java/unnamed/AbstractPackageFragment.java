/*
 * Package fragment that keeps a storage manager and leaves class lookup and declaration collection
 * to subclasses. Its classifier check reads names from the container source, but only when that
 * source exposes a list of class names.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public abstract class AbstractPackageFragment extends PackageFragmentBase {
    public final StorageManager storageManager;

    abstract public ClassResolver getClassDataLookup();

    abstract public void collectDeclarations(DeclarationCollector result);

    public AbstractPackageFragment(
            FqName fqName,
            StorageManager storageManager,
            TreeNode2 module) {
        super(module, fqName);
        this.storageManager = storageManager;
    }

    /**
     * Returns false whenever the container source is not a ClassNameScope, so a fragment can
     * report a classifier only if its scope can list class names.
     */
    public boolean containsClassifier(Name name) {
        MemberScope memberScope = getContainerSource();
        return (memberScope instanceof ClassNameScope) &&
                ((ClassNameScope) memberScope).getClassNames().contains(name);
    }

}
