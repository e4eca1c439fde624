package unnamed;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * A package fragment source that collects the fragments of a package itself, and answers for
 * isPackageEmpty (PackageFragmentsKt) without listing them.
 */
public interface EntryCollection2 {
    void addEntries(FqName fqName, Collection<PackageFragmentHolder> fragments);

    boolean containsEntries(FqName fqName);
}
