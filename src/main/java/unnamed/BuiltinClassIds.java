/*
 * Builds, once at class load, a fixed set of ClassIds from the names that Mappings gives for each
 * CardModel.TYPES entry and from three extra names in Mappings.Names. Both getters hand out that
 * same set.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class BuiltinClassIds {
    public static final BuiltinClassIds INSTANCE = new BuiltinClassIds();
    public static final Set<ClassId> mappedClassIds;

    // Class ids of the primitive types' names plus three further type names.
    static {
        Iterable<CardModel> types = (Iterable) CardModel.TYPES;
        // The list is presized from the size of types, or from 10 if types is not a Collection.
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
        for (CardModel type : types) {
            collection.add(Mappings.fqNameOf(type));
        }
        FqName first = Mappings.Names.firstExtraType.toSafe();
        Intrinsics.checkNotNullExpressionValue(first, "toSafe(...)");
        Collection withFirst = (Collection) CollectionsKt.plus(collection, first);
        FqName second = Mappings.Names.secondExtraType.toSafe();
        Intrinsics.checkNotNullExpressionValue(second, "toSafe(...)");
        Collection withSecond = (Collection) CollectionsKt.plus(withFirst, second);
        FqName third = Mappings.Names.thirdExtraType.toSafe();
        Intrinsics.checkNotNullExpressionValue(third, "toSafe(...)");
        Iterable fqNames = (Iterable) CollectionsKt.plus(withSecond, third);
        // A LinkedHashSet keeps the order of the names (per-type names first, then the three
        // extras) and drops duplicate ClassIds.
        LinkedHashSet<ClassId> set = new LinkedHashSet<>();
        for (FqName fqName : (Iterable<FqName>) fqNames) {
            set.add(ClassId.fromFqName(fqName));
        }
        mappedClassIds = set;
    }

    public final Set<ClassId> getMappedClassIds() {
        return mappedClassIds;
    }

    /**
     * Returns the same instance as getMappedClassIds, so a change made through one getter shows in
     * the other.
     */
    public final Set<ClassId> getClassIds() {
        return mappedClassIds;
    }
}
