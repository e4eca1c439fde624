package unnamed;

import java.lang.reflect.Type;

/**
 * A Java type as reflection reports it (a class, an array, a primitive or a parameterized type),
 * the value of a class annotation argument (ClassScope).
 */
public final class JavaTypeRef implements HeldValue {
    public final Type reflectType;

    public JavaTypeRef(Type reflectType) {
        this.reflectType = reflectType;
    }
}
