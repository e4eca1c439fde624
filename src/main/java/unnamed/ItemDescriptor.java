package unnamed;

/**
 * Metadata describing an item.
 */
public interface ItemDescriptor {

  /**
   * @return The item id.
   */
  String getId();

  /**
   * @return The item name.
   */
  String getName();

  /**
   * @return the size of this item
   */
  int getSize();

  /**
   * The kind is a plain int, and no constants are declared here.
   */
  int getKind();

  String getMimeType();
}
