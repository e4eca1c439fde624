package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.ClassId;

/**
 * Sets the holder flag when the class id equals the target annotation and never clears it.
 */
public final class JvmAnnotationMatcher implements AnnotatedBinaryClass.AnnotationVisitor {

    public final bn8 holder;

    public JvmAnnotationMatcher(bn8 flagHolder) {
        this.holder = flagHolder;
    }

    @Override
    public AnnotatedBinaryClass.AnnotationArgumentVisitor b(ClassId classId, r6a sourceElement) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        Intrinsics.checkNotNullParameter(sourceElement, "source");
        // Returns null in both branches; only the flag differs.
        if (Intrinsics.areEqual(classId, BuiltInClassIds.instance.getTopLevelClassId())) {
            this.holder.a = true;
            return null;
        }
        return null;
    }

    @Override
    public void a() {
    }
}
