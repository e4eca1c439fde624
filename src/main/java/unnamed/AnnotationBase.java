package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * An annotation argument read by reflection, under its parameter's name (null for an argument that
 * has none, such as an array's element). Each kind of value (an enum entry, a class, a nested
 * annotation, a literal) extends it; only null is passed as the marker.
 */
public abstract class AnnotationBase implements Named {
    private final Name name;

    public AnnotationBase(Name name, DefaultConstructorMarker2 marker) {
        this.name = name;
    }

    @Override
    public Name getName() {
        return name;
    }
}
