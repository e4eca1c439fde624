package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The annotations of a declaration: a(name) finds the one of that class, G(name) tells whether there
 * is one. b holds the lookups that implementations share.
 */
public interface AnnotationList extends Iterable<DeclarationAnnotation> {
    boolean G(FqName fqName);

    DeclarationAnnotation a(FqName fqName);

    boolean isEmpty();

    final class b {
        private b() {
        }

        /** The first annotation whose class is fqName, or null. */
        public static DeclarationAnnotation a(AnnotationList annotations, FqName fqName) {
            for (DeclarationAnnotation annotation : annotations) {
                if (fqName.equals(annotation.getFqName())) {
                    return annotation;
                }
            }
            return null;
        }

        /** Whether the annotations hold one whose class is fqName. */
        public static boolean b(AnnotationList annotations, FqName fqName) {
            return a(annotations, fqName) != null;
        }
    }
}
