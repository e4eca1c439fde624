package unnamed;

/**
 * A small immutable value class representing a name/id pair.
 */
public final class NameAndId {
  /** The name. */
  public final String name;
  /** The id. */
  public final long id;

  /**
   * Both values are stored as given. name is not checked for null.
   */
  public NameAndId(String name, long id) {
    this.name = name;
    this.id = id;
  }
}
