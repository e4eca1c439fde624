package unnamed;

public class ErrorInfo {

  public final int code;
  public final Directory resources;

  public ErrorInfo(int code, Directory resources) {
    this.code = code;
    this.resources = resources;
  }

  /**
   * Returns the description of this entry. Can be {@code null}.
   */
  public String getDescription() {
    return resources.getDescription(code);
  }

  /**
   * Returns a short title for this entry.
   */
  public String getTitle() {
    return resources.getTagName(code);
  }

  /**
   * Returns the integer code of this entry.
   */
  public int getCode() {
    return code;
  }

  @Override
  public String toString() {
    String description = getDescription();
    if (description == null) {
      // When no description exists, this falls back to the string for the code plus a fixed note.
      description = resources.getString(getCode()) +
          " (unable to formulate description)";
    }
    // Output looks like "[directory name] title - description".
    return "[" + resources.getName() + "] " +
        getTitle() + " - " +
        description;
  }
}
