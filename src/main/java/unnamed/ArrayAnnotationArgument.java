package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * An annotation argument whose value is an array: each element an argument of its own, with no name.
 */
public final class ArrayAnnotationArgument extends AnnotationBase {
    public final Object values;

    public ArrayAnnotationArgument(Name name, Object values) {
        super(name, null);
        this.values = values;
    }

    public List<AnnotationBase> getElements() {
        int length = Array.getLength(values);
        List<AnnotationBase> elements = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            elements.add(ReflectAnnotationDescriptor.argumentOf(Array.get(values, i), null));
        }
        return elements;
    }
}
