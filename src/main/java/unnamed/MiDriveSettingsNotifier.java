package unnamed;

/**
 * Tells a drive's settings screen that its settings were changed elsewhere (its tags, picked on
 * another screen), so that it loads and draws them again.
 */
public final class MiDriveSettingsNotifier {

    private MiDriveSettingsNotifier() {
    }

    public static void notifyChanged(MiDriveSettingsFragment fragment) {
        androidx.loader.content.Loader<?> loader = fragment.getLoaderManager().getLoader(com.brirotix.orbic.R.id.loader_mi_drive_summary);
        if (loader != null) {
            loader.onContentChanged();
        }
        fragment.invalidate();
    }
}
