/*
 * Lets callers add package fragment holders under a qualified name and query presence.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.Collection;

public interface EntryCollector extends MediaItemSource {
    void addEntries(FqName fqName, Collection<PackageFragmentHolder> collection);
    boolean containsEntries(FqName fqName);
}
