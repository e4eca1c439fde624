package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * An annotation argument that names an enum entry: the enum class and the entry's name.
 */
public interface AnnotationValue {
    ClassId classId();

    Name entryName();
}
