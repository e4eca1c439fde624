/*
 * Holds one shared FqName for java.lang.Class, exposed as a constant and through a static getter.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class ClassTypeHolder {
    public static final FqName javaClassType = new FqName("java.lang.Class");

    public static final FqName getJavaClassType() {
        return javaClassType;
    }
}
