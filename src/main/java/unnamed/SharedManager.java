package unnamed;

import android.content.Context;

public final class SharedManager extends ArtistPlaybackController {

    public static SharedManager instance;
    public Context context;

    public SharedManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on first call. No injector is current during construction
     * and initialize, then the previous one is put back.
     */
    public static SharedManager getInstance(Context context) {
        if (instance == null) {
            final FragmentInjector oldPolicy = FragmentInjector.activate(null);
            // The application context is stored, so the singleton does not hold an Activity.
            instance = new SharedManager(context.getApplicationContext());
            instance.initialize();
            FragmentInjector.activate(oldPolicy);
        }
        return instance;
    }

    public final void initialize() {
        playbackManager = EventBus.getInstance(context);
        super.context = context;
        register();
    }
}
