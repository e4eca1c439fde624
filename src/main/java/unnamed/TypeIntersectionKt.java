/*
 * Intersects a list of types into one. An empty list is rejected and a single type is returned as
 * is. Longer lists are split into plain types and flexible ranges. Flexible ranges contribute
 * their lower bounds to one intersection and all types contribute their normalized forms to
 * another, and the two results are merged. Any error type turns the whole result into an error
 * type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class TypeIntersectionKt {
    public static final BaseBuilder intersectTypes(List<? extends BaseBuilder> types) {
        NullChecks.checkParameter(types, "types");
        switch (types.size()) {
            case 0:
                throw new IllegalStateException("Expected some types".toString());
            case 1:
                return (BaseBuilder) CollectionsKt.single(types);
            default:
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));
                boolean isErrorType = false;
                boolean hasFlexibleTypes = false;
                for (BaseBuilder type : types) {
                    isErrorType = isErrorType || TypeFlags.isErrorType(type);
                    BooleanType input;
                    if (type instanceof BooleanType) {
                        input = (BooleanType) type;
                    } else if (type instanceof FlexibleRange) {
                        // A special flexible type is returned at once, before the error-type check
                        // that follows the loop.
                        if (TypeChecks.isSpecialType(type)) {
                            return type;
                        }
                        input = ((FlexibleRange) type).getLowerBound();
                        hasFlexibleTypes = true;
                    } else {
                        // Only BooleanType and FlexibleRange are accepted; anything else throws.
                        throw new NoWhenBranchException();
                    }
                    arrayList.add(input);
                }
                if (isErrorType) {
                    return ErrorTypes.createErrorType(ErrorKind.INTERSECTION_OF_ERROR_TYPES, types.toString());
                }
                // With no flexible ranges, the collected list is intersected directly and the
                // normalized pass is skipped.
                if (!hasFlexibleTypes) {
                    return IntersectionBuilder.INSTANCE.intersect(arrayList);
                }
                // Every type, plain or flexible, is normalized here, not only the flexible ones.
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(types, 10));
                for (BaseBuilder type : types) {
                    arrayList2.add(TypeNormalizer.normalize(type));
                }
                IntersectionBuilder intersector = IntersectionBuilder.INSTANCE;
                return TypeMerger.merge(intersector.intersect(arrayList), intersector.intersect(arrayList2));
        }
    }
}
