package unnamed;

/**
 * Describes a property: its type and whether it is required or hidden.
 */
public interface PropertyDescriptor extends SessionEndpoint {
  /**
   * Gets if this property is required.
   */
  boolean isRequired();

  /**
   * Gets if this property is hidden.
   */
  boolean isHidden();

  PropertyType getType();
}
