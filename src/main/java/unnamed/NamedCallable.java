package unnamed;

/**
 * Produces a value and has a name.
 */
public interface NamedCallable {
  /**
   * May throw any exception; callers must handle it.
   */
  KeyValueBuilder call() throws Exception;

  /**
   * Returns the name.
   */
  String getName();
}
