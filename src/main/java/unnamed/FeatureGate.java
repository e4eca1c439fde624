/*
 * Confirmed action that is allowed when the cached state flags mark the user as premium or logged
 * in, and asks for a dialog only when platform settings enable it.
 */
package unnamed;

public abstract class FeatureGate extends ConfirmedAction {

    public FeatureGate(androidx.fragment.app.FragmentManager activity) {
        super(activity);
    }

    @Override
    public boolean isAllowed() {
        return CacheManager.getInstance().getStateFlags().isPremium() || CacheManager.getInstance().getStateFlags().isLoggedIn();
    }

    @Override
    public boolean needsDialog() {
        return PlatformSettings.create().isDialogEnabled();
    }
}
