/*
 * Annotation visitor that sets a shared boolean holder when it meets the repeatable annotation's
 * ClassId from BuiltInClassIds. The caller reads the holder once the visit is over.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

public final class JvmAnnotationMatcher implements AnnotatedBinaryClass.AnnotationVisitor {

    public final Ref.BooleanRef holder;

    public JvmAnnotationMatcher(Ref.BooleanRef flagHolder) {
        this.holder = flagHolder;
    }

    @Override
    public AnnotatedBinaryClass.AnnotationArgumentVisitor b(ClassId classId, ClassSource sourceElement) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        Intrinsics.checkNotNullParameter(sourceElement, "source");
        // Null is returned whether or not the ClassId matches, so the holder is the only record of
        // a match.
        if (Intrinsics.areEqual(classId, BuiltInClassIds.instance.getTopLevelClassId())) {
            this.holder.element = true;
            return null;
        }
        return null;
    }

    @Override
    public void a() {
    }
}
