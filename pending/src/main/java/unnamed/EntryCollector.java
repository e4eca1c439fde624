package unnamed;

import java.util.Collection;

/**
 * Groups PackageFragmentHolder entries under an fqName and reports whether any exist.
 */
public interface EntryCollector extends MediaItemSource {
    void addEntries(yp3 fqName, Collection<PackageFragmentHolder> collection);
    boolean containsEntries(yp3 fqName);
}
