package unnamed;

/**
 * Maps a runtime class to the adapter that handles it.
 */
public interface ClassAdapterResolver {

  /**
   * Finds a class adapter for the runtime Class passed in.
   *
   * @param runtimeClass the class to get a class adapter for
   * @return an adapter for the runtime class passed in
   */
  ClassAdapter resolve(Class<?> runtimeClass);
}
