package unnamed;

/**
 * The type of a plain Java class.
 */
public final class PlainClassType extends ReflectJavaType {
    public final Class<?> clazz;

    public PlainClassType(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<?> getJavaClass() {
        return clazz;
    }
}
