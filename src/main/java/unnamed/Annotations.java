package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The annotations on a declaration or a type: findAnnotation finds the one of a class by name,
 * contains tells whether there is one. DefaultImpls holds what implementations share.
 */
public interface Annotations extends Iterable<AnnotationDescriptor> {
    boolean isEmpty();

    AnnotationDescriptor findAnnotation(FqName fqName);

    boolean contains(FqName fqName);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Whether the annotations hold one of the class fqName. */
        public static boolean hasAnnotation(Annotations annotations, FqName fqName) {
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
