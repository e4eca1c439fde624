package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether one of the analytics component's popups is on screen: the analytics consent dialog,
 * from the moment it is shown until it is dismissed (the dialog's own guard). Tips wait while it
 * is.
 */
public final class PopupTracker {

    /** Set by AnalyticsConsentDialog when it shows, cleared when it is dismissed. */
    public static final AtomicBoolean consentShown = new AtomicBoolean(false);

    public boolean isPopupShown() {
        return consentShown.get();
    }
}
