package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Two annotation lists seen as one, the first's annotations before the second's.
 */
public final class CompositeAnnotations implements Annotations {
    private final Annotations first;
    private final Annotations second;

    public CompositeAnnotations(Annotations first, Annotations second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean isEmpty() {
        return this.first.isEmpty() && this.second.isEmpty();
    }

    @Override
    public AnnotationDescriptor findAnnotation(FqName fqName) {
        AnnotationDescriptor annotation = this.first.findAnnotation(fqName);
        return annotation != null ? annotation : this.second.findAnnotation(fqName);
    }

    @Override
    public boolean contains(FqName fqName) {
        return this.first.contains(fqName) || this.second.contains(fqName);
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        ArrayList<AnnotationDescriptor> all = new ArrayList<>();
        for (AnnotationDescriptor annotation : this.first) {
            all.add(annotation);
        }
        for (AnnotationDescriptor annotation : this.second) {
            all.add(annotation);
        }
        return all.iterator();
    }
}
