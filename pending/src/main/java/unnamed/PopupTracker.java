package unnamed;

/**
 * Whether one of the analytics component's popups is on screen: the analytics consent dialog,
 * from the moment it is shown until it is dismissed. Tips wait while it is.
 */
public final class PopupTracker {

    public boolean isPopupShown() {
        return AnalyticsConsentDialog.isInProgress();
    }
}
