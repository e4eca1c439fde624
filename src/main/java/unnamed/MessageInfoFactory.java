package unnamed;

/**
 * Supplies message info per class. isSupported reports whether messageInfoFor can build it for a
 * type.
 */
public interface MessageInfoFactory {

  /**
   * Gets the message info for the given class
   *
   * @param clazz The class to create info for
   * @return The message info
   */
  public MessageInfo messageInfoFor(Class<?> clazz);

  /**
   * Returns true if the factory can create info for the given class
   *
   * @param type The class to create info for
   * @return true if the factory can create info for the given class
   */
  public boolean isSupported(Class<?> type);
}
