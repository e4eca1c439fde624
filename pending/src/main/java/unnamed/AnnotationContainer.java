package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Iterable collection of annotations.
 */
public interface AnnotationContainer extends Iterable<AnnotationInfo>, MappedMarker {
    /**
     * COMPANION refers to the same singleton as Companion.INSTANCE.
     */
    Companion COMPANION = Companion.INSTANCE;

    boolean isEmpty();

    AnnotationInfo findAnnotation(QualifiedName fqName);

    boolean hasAnnotation(QualifiedName fqName);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        /**
         * This single shared instance is what create returns for every empty list.
         */
        public static final AnnotationContainer EMPTY = new AnnotationContainer() {
            @Override
            public boolean hasAnnotation(QualifiedName fqName) {
                return AnnotationContainer.DefaultImpls.hasAnnotation(this, fqName);
            }

            @Override
            public AnnotationInfo findAnnotation(QualifiedName fqName) {
                // fqName is checked even though the result is always null, so a null name fails
                // here the same way it does on non-empty containers.
                RuntimeChecks.checkParameter(fqName, "fqName");
                return null;
            }

            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public Iterator<AnnotationInfo> iterator() {
                return CollectionHelpers.<AnnotationInfo>emptyList().iterator();
            }

            @Override
            public String toString() {
                return "EMPTY";
            }
        };

        /**
         * An empty list gives back the shared EMPTY; any other list is wrapped.
         */
        public final AnnotationContainer create(List<? extends AnnotationInfo> annotations) {
            RuntimeChecks.checkParameter(annotations, "annotations");
            return annotations.isEmpty() ? this.EMPTY : new ListAnnotationContainer(annotations);
        }

        public final AnnotationContainer getEmpty() {
            return EMPTY;
        }
    }

    public static final class DefaultImpls {
        /**
         * Linear scan that returns the first annotation whose qualified name equals fqName. If
         * there are duplicates, the earliest wins. Returns null when nothing matches.
         */
        public static AnnotationInfo findAnnotation(AnnotationContainer annotations, QualifiedName fqName) {
            Object next;
            RuntimeChecks.checkParameter(fqName, "fqName");
            Iterator<AnnotationInfo> it = annotations.iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if (RuntimeChecks.areEqual(((AnnotationInfo) next).getQualifiedName(), fqName)) {
                    break;
                }
            }
            return (AnnotationInfo) next;
        }

        /**
         * Goes through the container's own findAnnotation, so an override of that method is
         * honoured.
         */
        public static boolean hasAnnotation(AnnotationContainer annotations, QualifiedName fqName) {
            RuntimeChecks.checkParameter(fqName, "fqName");
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
