/*
 * Joins two Annotations into one. When either side is empty, the other is returned as it is and no
 * wrapper is built.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ConcatUtils {
    public static final Annotations concat(Annotations ann1, Annotations ann2) {
        Intrinsics.checkNotNullParameter(ann1, "first");
        Intrinsics.checkNotNullParameter(ann2, "second");
        // When both sides are empty, this returns ann2.
        if (ann1.isEmpty()) {
            return ann2;
        }
        if (ann2.isEmpty()) {
            return ann1;
        }
        return new CompositeAnnotations(ann1, ann2);
    }
}
