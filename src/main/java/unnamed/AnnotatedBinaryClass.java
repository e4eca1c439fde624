package unnamed;

import kotlin.reflect.jvm.internal.impl.name.ClassId;

/**
 * A compiled class whose annotations can be read: b(visitor, cachedContents) hands each class
 * annotation to the visitor (AnnotationVisitor), then ends the visit.
 */
public interface AnnotatedBinaryClass {
    void b(AnnotationVisitor visitor, byte[] cachedContents);

    /** Marker of a visitor of one annotation's arguments. */
    interface AnnotationArgumentVisitor {
    }

    /** Told of each annotation (b, with its class id and source) and of the end of the visit (a). */
    interface AnnotationVisitor {
        AnnotationArgumentVisitor b(ClassId classId, ClassSource source);

        void a();
    }
}
