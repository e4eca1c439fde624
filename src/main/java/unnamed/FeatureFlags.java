package unnamed;

import android.content.Context;

/**
 * The remotely configured flags. No remote config service can be reached here, so a fetch adds no
 * value: it only marks the flags loaded, and each key keeps the default that AppSettings gives it.
 */
public class FeatureFlags extends AppSettings {
    public volatile boolean loaded;

    public FeatureFlags(Context context) {
        super(context);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Completes, on the io scheduler, once the flags are loaded.
     */
    public Completable fetch() {
        return Completable.fromAction(() -> loaded = true).subscribeOn(SchedulerProvider.getIoScheduler());
    }
}
