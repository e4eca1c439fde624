package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Intersects simple types: nested intersections are opened, the result admits null only when every type does (else
 * each type is made not nullable), a type that another of them already lies under is dropped, and what is left is
 * that one type or the intersection of them all.
 */
public final class IntersectionBuilder {
    public static final IntersectionBuilder INSTANCE = new IntersectionBuilder();

    private IntersectionBuilder() {
    }

    public BooleanType intersect(List<? extends BooleanType> types) {
        List<BooleanType> inputs = new ArrayList<>();
        for (BooleanType type : types) {
            if (type.getConstructor() instanceof IntersectionType) {
                for (AbstractAnnotatedType member : ((IntersectionType) type.getConstructor()).getArguments()) {
                    BooleanType simple = TypeNormalizer.normalize(member.unwrap());
                    inputs.add(type.isMarkedNullable() ? simple.withNullability(true) : simple);
                }
            } else {
                inputs.add(type);
            }
        }
        boolean allNullable = true;
        for (BooleanType type : inputs) {
            allNullable &= type.isMarkedNullable();
        }
        Set<BooleanType> distinct = new LinkedHashSet<>();
        for (BooleanType type : inputs) {
            distinct.add(allNullable ? type : AbbreviationUtilsKt2.makeDefinitelyNotNull(type, false));
        }
        List<BooleanType> lowest = new ArrayList<>();
        for (BooleanType type : distinct) {
            boolean above = false;
            for (BooleanType other : distinct) {
                above |= other != type && isSupertypeOf(type, other);
            }
            if (!above) {
                lowest.add(type);
            }
        }
        if (lowest.isEmpty()) {
            lowest.addAll(distinct);
        }
        return lowest.size() == 1 ? lowest.get(0) : new IntersectionType(lowest).getExpandedType();
    }

    /** Whether the type lies under the supertype through its constructors' supertypes (arguments as written). */
    private static boolean isSupertypeOf(BooleanType supertype, BooleanType type) {
        if (type.isMarkedNullable() && !supertype.isMarkedNullable()) {
            return false;
        }
        ArrayDeque<AbstractAnnotatedType> next = new ArrayDeque<>(supertypesOf(type));
        Set<AbstractAnnotatedType> seen = new HashSet<>();
        while (!next.isEmpty()) {
            AbstractAnnotatedType candidate = next.poll();
            if (!seen.add(candidate)) {
                continue;
            }
            if (candidate.getConstructor().equals(supertype.getConstructor()) && candidate.getArguments().equals(supertype.getArguments())) {
                return true;
            }
            next.addAll(supertypesOf(candidate));
        }
        return false;
    }

    private static Collection<AbstractAnnotatedType> supertypesOf(AbstractAnnotatedType type) {
        TypeConstructor constructor = type.getConstructor();
        return constructor instanceof TypeConstructorModel ? ((TypeConstructorModel) constructor).getArguments() : Collections.emptyList();
    }
}
