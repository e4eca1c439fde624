package unnamed;

/**
 * The auto-upload settings screen as the analytics screen events name it (the key that
 * AutoUploadSettingsFragment tracks when its route becomes active).
 */
public final class ScalarSource {

    private ScalarSource() {
    }

    public static Keys create() {
        return new Keys("Auto Upload Settings");
    }
}
