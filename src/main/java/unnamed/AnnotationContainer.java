/*
 * Models a set of annotation descriptors that can be iterated and searched by fully qualified
 * name. Lookups go through DefaultImpls: hasAnnotation asks the container's findAnnotation, and
 * the shared findAnnotation scans the iterator for the first descriptor whose name equals the
 * query. The Companion's create returns the single shared EMPTY instance whenever it receives an
 * empty list, so every empty result from create is the same object.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import java.util.Iterator;
import java.util.List;

/**
 * Iterable collection of annotations.
 */
public interface AnnotationContainer extends Iterable<AnnotationDescriptor>, KMappedMarker {
    Companion COMPANION = Companion.INSTANCE;

    boolean isEmpty();

    AnnotationDescriptor findAnnotation(FqName fqName);

    boolean hasAnnotation(FqName fqName);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        public static final AnnotationContainer EMPTY = new AnnotationContainer() {
            @Override
            public boolean hasAnnotation(FqName fqName) {
                // Reuses the shared default, which calls this object's findAnnotation; that
                // returns null here, so the result is always false.
                return AnnotationContainer.DefaultImpls.hasAnnotation(this, fqName);
            }

            @Override
            public AnnotationDescriptor findAnnotation(FqName fqName) {
                NullChecks.checkParameter(fqName, "fqName");
                return null;
            }

            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public Iterator<AnnotationDescriptor> iterator() {
                return CollectionsKt.<AnnotationDescriptor>emptyList().iterator();
            }

            @Override
            public String toString() {
                return "EMPTY";
            }
        };

        public final AnnotationContainer create(List<? extends AnnotationDescriptor> annotations) {
            NullChecks.checkParameter(annotations, "annotations");
            // An empty list yields the shared EMPTY instance instead of a new wrapper; any other
            // list goes into a ListAnnotationContainer.
            return annotations.isEmpty() ? this.EMPTY : new ListAnnotationContainer(annotations);
        }

        public final AnnotationContainer getEmpty() {
            return EMPTY;
        }
    }

    public static final class DefaultImpls {
        /**
         * Linear scan that returns the first descriptor whose fully qualified name equals fqName.
         * It returns null when nothing matches or the container is empty. With duplicate names,
         * only the earliest in iteration order is found.
         */
        public static AnnotationDescriptor findAnnotation(AnnotationContainer annotations, FqName fqName) {
            Object next;
            NullChecks.checkParameter(fqName, "fqName");
            Iterator<AnnotationDescriptor> it = annotations.iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if (NullChecks.areEqual(((AnnotationDescriptor) next).getFqName(), fqName)) {
                    break;
                }
            }
            return (AnnotationDescriptor) next;
        }

        public static boolean hasAnnotation(AnnotationContainer annotations, FqName fqName) {
            NullChecks.checkParameter(fqName, "fqName");
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
