/*
 * Merges a type's nullability and mutability qualifiers with those of the types it overrides, and
 * checks a type for the enhanced-nullability annotation. For nullability, mergeQualifiers first
 * leaves out warning-only values, and only if that gives no answer does it retry with them
 * included. Both kinds of qualifier are settled by selectCommonValue, with selectNullability
 * letting FORCE_FLEXIBILITY override it. The resulting TypeQualifiers records whether the
 * warning-inclusive retry decided the nullability.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class TypeNullabilityKt {
    public static final TypeQualifiers mergeQualifiers(TypeQualifiers typeQualifiers, Collection<TypeQualifiers> superQualifiers, boolean isCovariant, boolean dropNullable, boolean ignoreNullability) {
        Intrinsics.checkNotNullParameter(typeQualifiers, "<this>");
        Intrinsics.checkNotNullParameter(superQualifiers, "superQualifiers");
        Iterable<TypeQualifiers> superQualifierList = superQualifiers;
        ArrayList<Nullability> arrayList = new ArrayList<>();
        for (TypeQualifiers typeQualifiers2 : superQualifierList) {
            // nullabilityOrNull drops warning-only values, so this first pass weighs only enforced
            // nullability.
            Nullability nullability = nullabilityOrNull(typeQualifiers2);
            if (nullability != null) {
                arrayList.add(nullability);
            }
        }
        Nullability primaryNullability = selectNullability(CollectionsKt.toSet(arrayList), nullabilityOrNull(typeQualifiers), isCovariant);
        Nullability selectNullability = primaryNullability;
        // Fallback runs only when the enforced values select nothing: it retries with every
        // declared nullability, warning-only ones included.
        if (selectNullability == null) {
            ArrayList<Nullability> arrayList2 = new ArrayList<>();
            for (TypeQualifiers typeQualifiers3 : superQualifierList) {
                Nullability nullability = typeQualifiers3.getNullability();
                if (nullability != null) {
                    arrayList2.add(nullability);
                }
            }
            selectNullability = selectNullability(CollectionsKt.toSet(arrayList2), typeQualifiers.getNullability(), isCovariant);
        }
        ArrayList<Mutability> arrayList3 = new ArrayList<>();
        for (TypeQualifiers typeQualifiers4 : superQualifierList) {
            Mutability mutability = typeQualifiers4.getMutability();
            if (mutability != null) {
                arrayList3.add(mutability);
            }
        }
        // Mutability has no warning-only split and ranks MUTABLE ahead of READ_ONLY when supers
        // disagree in the covariant case.
        Mutability mutability = selectCommonValue(CollectionsKt.toSet(arrayList3), Mutability.MUTABLE, Mutability.READ_ONLY, typeQualifiers.getMutability(), isCovariant);
        Nullability resultNullability = null;
        // Nullability is kept only if one was selected, ignoreNullability is false, and
        // dropNullable is not discarding NULLABLE. For example, dropNullable with NULLABLE
        // selected gives null.
        if (selectNullability != null && !ignoreNullability && (!dropNullable || selectNullability != Nullability.NULLABLE)) {
            resultNullability = selectNullability;
        }
        // Definitely-not-null only survives for NOT_NULL when this or any super qualifier carries it.
        boolean definitelyNotNull = false;
        if (resultNullability == Nullability.NOT_NULL) {
            if (typeQualifiers.isDefinitelyNotNull()) {
                definitelyNotNull = true;
            } else {
                for (TypeQualifiers typeQualifiers5 : superQualifierList) {
                    if (typeQualifiers5.isDefinitelyNotNull()) {
                        definitelyNotNull = true;
                        break;
                    }
                }
            }
        }
        // The last flag is true only when nullability survived and came from the fallback: if
        // primaryNullability was non-null, selectNullability equals it and the flag is false.
        return new TypeQualifiers(resultNullability, mutability, definitelyNotNull, resultNullability != null && primaryNullability != selectNullability);
    }

    public static final Nullability nullabilityOrNull(TypeQualifiers typeQualifiers) {
        // Warning-only nullability is treated as absent here.
        if (typeQualifiers.isNullabilityForWarning()) {
            return null;
        }
        return typeQualifiers.getNullability();
    }

    public static final boolean hasEnhancedNullability(TagItemSource tagItemSource, ItemFilter2 type) {
        Intrinsics.checkNotNullParameter(tagItemSource, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        // Asks the source whether the type matches the enhanced-nullability annotation name.
        FqName ENHANCED_NULLABILITY_ANNOTATION = BuiltInClassNames.ENHANCED_NULLABILITY_ANNOTATION;
        Intrinsics.checkNotNullExpressionValue(ENHANCED_NULLABILITY_ANNOTATION, "ENHANCED_NULLABILITY_ANNOTATION");
        return tagItemSource.matchesFilter(type, ENHANCED_NULLABILITY_ANNOTATION);
    }

    public static final Nullability selectNullability(Set<? extends Nullability> set, Nullability nullability, boolean isCovariant) {
        Nullability forceFlexibility;
        forceFlexibility = Nullability.FORCE_FLEXIBILITY;
        // FORCE_FLEXIBILITY on the type itself wins over any super value; otherwise NOT_NULL and
        // NULLABLE compete through selectCommonValue.
        return nullability != forceFlexibility ? selectCommonValue(set, Nullability.NOT_NULL, Nullability.NULLABLE, nullability, isCovariant) : forceFlexibility;
    }

    public static final <T> T selectCommonValue(Set<? extends T> set, T first, T second, T own, boolean isCovariant) {
        // Covariant case: first is taken if any super has it, else second. Super first against own
        // second gives null; otherwise own wins when present. For nullability, supers {NOT_NULL}
        // with own NULLABLE give null, and supers {NULLABLE} with no own value give NULLABLE.
        if (isCovariant) {
            T fromSet = null;
            if (set.contains(first)) {
                fromSet = first;
            } else if (set.contains(second)) {
                fromSet = second;
            }
            return (!Intrinsics.areEqual(fromSet, first) || !Intrinsics.areEqual(own, second)) ? own != null ? own : fromSet : null;
        }
        // Otherwise own joins the super values, and singleOrNull yields a value only when exactly
        // one remains. Supers {NOT_NULL} with own NULLABLE give null, supers {NOT_NULL} with own
        // NOT_NULL give NOT_NULL, and an empty set with no own value gives null.
        if (own != null) {
            Set set2 = CollectionsKt.toSet((Iterable) SetsKt.plus((Set) set, own));
            if (set2 != null) {
                set = set2;
            }
        }
        return (T) CollectionsKt.singleOrNull(set);
    }
}
