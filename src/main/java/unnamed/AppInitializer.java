package unnamed;

import android.app.Application;

/**
 * Hands the application to the code that has no Context of its own (AppContextHolder) as soon as
 * its base context is attached, before the framework publishes it as the current application.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Application application) {
        AppContextHolder.set(application);
    }
}
