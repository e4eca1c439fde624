package unnamed;

/**
 * The app's own name for a lazily computed value: invoke computes it on the first call and gives the same value after.
 */
public interface NotNullLazyValue<T> extends yu3<T> {
}
