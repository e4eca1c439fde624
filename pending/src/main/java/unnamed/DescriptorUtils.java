package unnamed;

public class DescriptorUtils {
    /**
     * Resolved once when the class loads. getMapper never returns null.
     */
    public static final eq8 provider = getMapper();

    public static final s65[] EMPTY_ARRAY = new s65[0];

    private static eq8 getMapper() {
        eq8 provider = null;
        try {
            // This unreachable throw lets the catch clause list ClassNotFoundException, a checked
            // exception that newInstance alone does not declare.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // If fq8 cannot be instantiated or is not an eq8, provider stays null and the plain
            // eq8 fallback below is used.
            provider = (eq8)fq8.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
        }

        return provider != null ? provider : new eq8();
    }

    public static c75 getClassDescriptor(hw3 descriptor) {
        return provider.a(descriptor);
    }

    public static s65 getTypeInfo(Class clazz) {
        return provider.b(clazz);
    }

    public static z65 getNameInfo(Class clazz) {
        // Same as getNamedInfo with an empty name.
        return provider.c(clazz, "");
    }

    public static z65 getNamedInfo(Class clazz, String name) {
        return provider.c(clazz, name);
    }

    public static k75 getPropertyInfo(y57 property) {
        return provider.d(property);
    }

    public static t75 getFunctionInfo(q98 property) {
        return provider.e(property);
    }

    public static v75 getConstructorInfo(s98 reference) {
        return provider.f(reference);
    }

    public static x75 getValueInfo(u98 reference) {
        return provider.g(reference);
    }

    public static String getRenderedName(zv3 descriptor) {
        return provider.h(descriptor);
    }

    public static String getRenderedType(ld5 lambda) {
        return provider.i(lambda);
    }
}
