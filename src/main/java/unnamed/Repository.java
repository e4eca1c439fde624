package unnamed;

import android.content.Context;

/**
 * The app-wide holder of the remotely configured settings.
 */
public class Repository {
    public final AppSettings settings;

    public Repository(Context context) {
        this.settings = new AppSettings(context.getApplicationContext());
    }

    public AppSettings getSettings() {
        return settings;
    }
}
