/*
 * Gathers package fragments for a qualified name from a MediaItemSource, using the
 * EntryCollection2 methods when the source has that type and falling back to getChildren
 * otherwise. getPackageFragments and isPackageEmpty both build on addPackageFragments, and each
 * entry point rejects null arguments with the names shown in its checks.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PackageFragmentsKt {
    public static final void addPackageFragments(MediaItemSource mediaItemSource, FqName fqName, Collection<PackageFragmentHolder> collection) {
        Intrinsics.checkNotNullParameter(mediaItemSource, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        Intrinsics.checkNotNullParameter(collection, "packageFragments");
        // Sources of type EntryCollection2 fill the caller's collection themselves; all others
        // have their children copied in with addAll.
        if (mediaItemSource instanceof EntryCollection2) {
            ((EntryCollection2) mediaItemSource).addEntries(fqName, collection);
        } else {
            collection.addAll(mediaItemSource.getChildren(fqName));
        }
    }

    public static final boolean isPackageEmpty(MediaItemSource mediaItemSource, FqName fqName) {
        Intrinsics.checkNotNullParameter(mediaItemSource, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        // For EntryCollection2 the answer is whatever containsEntries returns; for any other
        // source the fragments are gathered into a fresh list and that list is checked for
        // emptiness.
        return mediaItemSource instanceof EntryCollection2 ? ((EntryCollection2) mediaItemSource).containsEntries(fqName) : getPackageFragments(mediaItemSource, fqName).isEmpty();
    }

    public static final List<PackageFragmentHolder> getPackageFragments(MediaItemSource mediaItemSource, FqName fqName) {
        Intrinsics.checkNotNullParameter(mediaItemSource, "<this>");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        ArrayList<PackageFragmentHolder> arrayList = new ArrayList<>();
        // Each call makes a new list, so the caller can change it without touching the source.
        addPackageFragments(mediaItemSource, fqName, arrayList);
        return arrayList;
    }
}
