package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Shows what is new since the version the user last saw: while a view is attached and the app's
 * version is newer, it fetches the change log off the main thread and hands it to the view on the
 * main thread. Closing the dialog records the current version as seen.
 */
public final class WhatsNewPresenter {
    public final AppVersionTracker versionTracker = new AppVersionTracker();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LocaleSettable view;

    public void attach(LocaleSettable view) {
        this.view = view;
        final Version2 current = versionTracker.getCurrentVersion();
        final Version2 last = versionTracker.getLastVersion();
        if (current.compareTo(last) <= 0) {
            return;
        }
        final Locale locale = view.getLocale();
        new Thread(() -> {
            final NewFeaturesDescription changes =
                    new ChangeLogNetworkApi().fetchChangeLog(VersionDetails.of(current, last), locale);
            mainHandler.post(() -> show(changes));
        }, "WhatsNew").start();
    }

    /**
     * A view that detached meanwhile, or an empty change log, shows nothing.
     */
    public void show(NewFeaturesDescription changes) {
        if (view != null && changes != null && !changes.isEmpty()) {
            view.setContent(changes);
        }
    }

    public void detach() {
        this.view = null;
    }

    public void onCloseClicked() {
        versionTracker.saveCurrentVersion();
    }
}
