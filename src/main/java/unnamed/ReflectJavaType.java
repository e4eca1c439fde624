package unnamed;

/**
 * A Java type as the reflection code sees it.
 */
public abstract class ReflectJavaType {
    public abstract Class<?> getJavaClass();
}
