package unnamed;

import android.net.Uri;

import java.util.HashSet;

/**
 * Accumulates the info collected while database transactions are applied.
 */
public class SyncContext {
    /**
     * URIs collected through {@link #addUri(Uri)}.
     */
    public final HashSet<Uri> uris = new HashSet<>();
    public final CacheContext environment;
    public int[] touchedFlags;

    public SyncContext(final CacheContext environment) {
        this.environment = environment;
    }

    public long getUserId() {
        return environment.getUserId();
    }

    /*
     * GENERIC SUPPORT
     */
    public <T> T getService(final Class<T> klass) {
        return environment.getInstance(klass);
    }

    public void addUri(Uri uri) {
        // Duplicate URIs collapse into one entry.
        uris.add(uri);
    }

    /** Hands the event to the app's subscribers (EventDispatcher). */
    public void postEvent(Object event) {
        EventDispatcher.getDefault().post(event);
    }

    /** Notifies uri after the commit, as addUri does. */
    public void markDirty(Uri uri) {
        addUri(uri);
    }

    public void markDirty(Factory factory) {
        // Allocated on first use, sized by FactoryRegistry.factoryArray.length. factory.index must
        // be below that length.
        if (touchedFlags == null) touchedFlags = new int[FactoryRegistry.factoryArray.length];

        touchedFlags[factory.index] = 1;
    }

    public long normalizeId(final long id) {
        // An id equal to the environment's cloud id becomes -1.
        return (id == environment.getCloudId()) ? -1L : id;
    }

    public Long normalizeBoxedId(final Long id) {
        // Null stays null, and other ids follow normalizeId.
        return id == null ? null : (id == environment.getCloudId()) ? -1L : id;
    }
}
