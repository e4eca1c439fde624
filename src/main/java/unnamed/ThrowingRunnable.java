package unnamed;

/**
 * Represents a Runnable (a unit of code to be executed) that can throw a checked exception.
 */
public interface ThrowingRunnable {

  /**
   * May throw any checked exception, which callers must handle or rethrow.
   */
  void run() throws Exception;
}
