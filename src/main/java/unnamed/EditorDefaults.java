package unnamed;

/**
 * Every caller gets the same shared option instance.
 */
public final class EditorDefaults {

  /**
   * Returns the shared default option; the given settings are not consulted.
   */
  public static OptionSet.Option getDefaultOption(EditorSettings settings) {
    return EditorSettings.defaultOption;
  }
}
