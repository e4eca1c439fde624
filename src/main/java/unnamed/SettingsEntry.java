package unnamed;

/**
 * A settings screen's entry in the settings tracker: activate marks it as the screen in use.
 */
public interface SettingsEntry {

    void activate();
}
