package unnamed;

/**
 * Tells a drive's settings screen that its settings were changed elsewhere (its tags, picked on
 * another screen), so that it draws them again.
 */
public final class MiDriveSettingsNotifier {

    private MiDriveSettingsNotifier() {
    }

    public static void notifyChanged(MiDriveSettingsFragment fragment) {
        fragment.invalidate();
    }
}
