package unnamed;

/**
 * The initializer is an untyped Object; implementations must cast it.
 */
public interface Factory2 {

  /**
   * Creates an instance from the given initializer.
   */
  Object newInstance(Object initializer);

}
