package unnamed;

/**
 * The editor's settings; every editor starts from the one shared default option.
 */
public final class EditorSettings {
    public static final OptionSet.Option defaultOption = new OptionSet.Option("default");
}
