package unnamed;

/**
 * The type of a plain Java class.
 */
public final class gp8 extends ReflectJavaType {
    public final Class<?> clazz;

    public gp8(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<?> getJavaClass() {
        return clazz;
    }
}
