/*
 * Stateless singleton that rejects null arguments, naming them a and b, then defers to
 * TypeEqualityChecker with the shared TypeCheckerContext.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class MediaItemEquality {
    public static final MediaItemEquality INSTANCE = new MediaItemEquality();

    public final boolean areSameItems(BaseBuilder builder, BaseBuilder builder2) {
        Intrinsics.checkNotNullParameter(builder, "a");
        Intrinsics.checkNotNullParameter(builder2, "b");
        return TypeEqualityChecker.INSTANCE.checkEqual(TypeCheckerContext.INSTANCE, builder, builder2);
    }
}
