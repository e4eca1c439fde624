/*
 * Lazily created process-wide instance that keeps the application context and sets the inherited
 * eventLogger from EventBus.
 */
package unnamed;

import android.content.Context;

public final class SettingsManager extends DownloadEventReporter {
    public Context appContext;

    public static SettingsManager instance;

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            // FragmentInjector is set to null while the instance is built and loaded, then
            // restored to its previous value.
            FragmentInjector previous = FragmentInjector.activate(null);
            instance = new SettingsManager(context.getApplicationContext());
            instance.loadSettings();
            FragmentInjector.activate(previous);
        }
        return instance;
    }

    public SettingsManager(Context appContext) {
        this.appContext = appContext;
    }

    public final void loadSettings() {
        this.eventLogger = EventBus.getInstance(this.appContext);
    }
}
