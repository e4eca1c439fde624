package unnamed;

/**
 * Unlike a plain function, apply may throw any checked exception, which callers must catch or
 * declare.
 */
public interface ThrowingFunction<T, R> {
  R apply(T input) throws Exception;
}
