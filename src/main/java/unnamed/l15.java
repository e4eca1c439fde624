package unnamed;

/**
 * A Java type as the reflection code sees it.
 */
public abstract class l15 {
    public abstract Class<?> getJavaClass();
}
