package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The share store the app runs: built once with the application context, on the app's event bus
 * and media cache.
 */
public final class ShareServiceHelper extends ShareStoreBase {
    public static ShareServiceHelper instance;

    public static ShareServiceHelper getInstance(Context context) {
        if (instance == null) {
            FragmentInjector previousScope = FragmentInjector.activate(null);
            Context appContext = context.getApplicationContext();
            ShareServiceHelper store = new ShareServiceHelper();
            store.context = appContext;
            store.mediaCache = EventBus.getInstance(appContext);
            store.transferManager = AudioSessionStore.getInstance(appContext);
            store.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            store.init();
            instance = store;
            FragmentInjector.activate(previousScope);
        }
        return instance;
    }
}
