package unnamed;

import java.lang.reflect.Type;

/**
 * A Java type as reflection reports it (a class, an array, a primitive or a parameterized type),
 * the value of a class annotation argument (ClassScope), the type of a reflected field, record
 * component or value parameter.
 */
public final class JavaTypeRef implements HeldValue, PropertyType, ItemType {
    public final Type reflectType;

    public JavaTypeRef(Type reflectType) {
        this.reflectType = reflectType;
    }

    /** As a value parameter prints its type: the class name and the reflected type. */
    @Override
    public String toString() {
        return getClass().getName() + ": " + reflectType;
    }
}
