package unnamed;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Gives code without a Context of its own the application context: the process's current
 * Application, taken once from the framework's ActivityThread.
 */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    /** Set by the application while it attaches its base context (AppInitializer). */
    public static synchronized void set(Context application) {
        context = application;
    }

    /** The application context, or null before the application exists. */
    public static synchronized Context get() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    /** Like get(), but throws IllegalStateException when there is no application yet. */
    public static Context require() {
        Context app = get();
        if (app == null) {
            throw new IllegalStateException("No application context yet");
        }
        return app;
    }

    public static ContentResolver getContentResolver() {
        return require().getContentResolver();
    }
}
