/*
 * Lazily builds one process-wide store bound to the application context, then sets the inherited
 * bus and context fields before calling init(). Construction runs with the FragmentInjector scope
 * cleared, and the previous scope is restored afterwards.
 */
package unnamed;

import android.content.Context;

public final class AudioSessionStore extends MediaCacheStore {

    public Context appContext;

    public static AudioSessionStore instance;

    private void initialize() {
        bus = EventBus.getInstance(appContext);
        context = appContext;

        init();
    }

    public static AudioSessionStore getInstance(Context context) {
        if (instance == null) {
            FragmentInjector previousScope = FragmentInjector.activate(null);

            instance = new AudioSessionStore(context.getApplicationContext());
            instance.initialize();

            FragmentInjector.activate(previousScope);
        }
        return instance;
    }

    public AudioSessionStore(Context context) {
        this.appContext = context;
    }
}
