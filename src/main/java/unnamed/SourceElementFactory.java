package unnamed;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Ids of the classes that reflection hands in.
 */
public final class SourceElementFactory {

    private SourceElementFactory() {
    }

    /**
     * A top-level class gives its package and simple name; a nested class its outer class's id with
     * its own name added after a dot ("Outer.Inner", as ClassId keeps it).
     */
    public static ClassId classIdOf(Class<?> klass) {
        Class<?> outer = klass.getDeclaringClass();
        if (outer != null) {
            ClassId outerId = classIdOf(outer);
            return new ClassId(outerId.getPackageFqName(),
                    Name.identifier(outerId.getShortClassName().asString() + "." + klass.getSimpleName()));
        }
        String name = klass.getName();
        int dot = name.lastIndexOf('.');
        FqName packageFqName = dot < 0 ? FqName.ROOT : new FqName(name.substring(0, dot));
        return new ClassId(packageFqName, Name.identifier(name.substring(dot + 1)));
    }
}
