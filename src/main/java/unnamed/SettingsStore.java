/*
 * Lazily creates one shared store bound to the application context and connects it to the event
 * bus controller.
 */
package unnamed;

import android.content.Context;

public final class SettingsStore extends BaseStore {
    public Context context;
    public static SettingsStore instance;

    public SettingsStore(Context context) {
        this.context = context;
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            // The injector is cleared during construction and the previous one is restored
            // afterwards. Once the instance exists, later calls ignore their context.
            FragmentInjector previous = FragmentInjector.activate(null);
            instance = new SettingsStore(context.getApplicationContext());
            instance.initialize();
            FragmentInjector.activate(previous);
        }
        return instance;
    }

    public final void initialize() {
        this.controller = EventBus.getInstance(context);
    }

}
