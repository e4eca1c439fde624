package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.kelzar.KelzarManager;

/**
 * The app-wide parts that the settings screens reach from a context: the signed-in user's settings
 * (their key-value deltas, in the current user's database) and the carrier (Kelzar) subscription.
 */
public final class AppComponents {
    private static AppComponents instance;

    public final Context context;
    public KelzarManager kelzarManager;

    private AppComponents(Context context) {
        this.context = context;
    }

    public static synchronized AppComponents get(Context context) {
        if (instance == null) {
            instance = new AppComponents(context.getApplicationContext());
        }
        return instance;
    }

    /** Made on first use; it follows the carrier preferences from then on. */
    public synchronized KelzarManager kelzarManager() {
        if (kelzarManager == null) {
            kelzarManager = new KelzarManager(context);
        }
        return kelzarManager;
    }

    public Settings settings() {
        return new Settings();
    }

    public final class Settings {
        public User user() {
            return new User();
        }
    }

    public final class User {
        /** The current user's database, which holds the deltas' key_values table. */
        public SQLiteDatabase deltas() {
            return Analytics.getInstance(context).getSyncManager().getCurrentDatabase();
        }
    }
}
