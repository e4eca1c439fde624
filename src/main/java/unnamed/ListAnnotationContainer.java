package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The annotations of a non-empty list, in the list's order.
 */
public class ListAnnotationContainer implements AnnotationContainer {
    public final List<? extends AnnotationDescriptor> annotations;

    public ListAnnotationContainer(List<? extends AnnotationDescriptor> annotations) {
        NullChecks.checkParameter(annotations, "annotations");
        this.annotations = annotations;
    }

    @Override
    public boolean isEmpty() {
        return annotations.isEmpty();
    }

    @Override
    public AnnotationDescriptor findAnnotation(FqName fqName) {
        return AnnotationContainer.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override
    public boolean hasAnnotation(FqName fqName) {
        return AnnotationContainer.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override
    public Iterator<AnnotationDescriptor> iterator() {
        return Collections.<AnnotationDescriptor>unmodifiableList(annotations).iterator();
    }

    @Override
    public String toString() {
        return annotations.toString();
    }
}
