package unnamed;

import java.util.Collections;
import java.util.Iterator;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Finds a type's annotations among its attributes: the AnnotationsValue there, or none.
 */
public final class AnnotationLookup {
    private static final Annotations NONE = new Annotations() {
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public AnnotationDescriptor findAnnotation(FqName fqName) {
            return null;
        }

        @Override
        public boolean contains(FqName fqName) {
            return false;
        }

        @Override
        public Iterator<AnnotationDescriptor> iterator() {
            return Collections.emptyIterator();
        }
    };

    private AnnotationLookup() {
    }

    public static Annotations fromAttributes(AttributeMap attributes) {
        for (Mergeable<?> attribute : attributes) {
            if (attribute instanceof AnnotationsValue) {
                return ((AnnotationsValue) attribute).getAnnotations();
            }
        }
        return NONE;
    }
}
