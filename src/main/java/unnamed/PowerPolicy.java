package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.brirotix.provider.ProviderContract;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The upload queue's live state, one per sync session: which items the uploaders hold now and how
 * far each got, whether uploads stopped for want of cloud space, and whether the device's network,
 * power and the upload settings let uploads run. Changes are announced on the upload-state URI,
 * which the upload notification observes.
 */
public final class PowerPolicy {
    /**
     * Below this battery percentage uploads wait unless the device charges.
     */
    public static final int LOW_BATTERY_PERCENT = 15;

    /** How CacheContext makes the session's one instance. */
    public static final ComponentFactory<PowerPolicy> FACTORY = cache -> new PowerPolicy(cache.getContext());

    public final Context context;
    public final ReentrantLock lock = new ReentrantLock();
    public final Map<Long, MediaSyncUploader> uploadsById = new ConcurrentHashMap<>();
    public final Map<Long, Long> uploadIdsByItem = new ConcurrentHashMap<>();
    public volatile boolean outOfSpace;
    /** The last upload ended on a server error; the next upload's end clears it. */
    public volatile boolean serverError;
    public volatile long lastSyncTime;
    /** The queue's state code (UploadNotificationService.computeState) that media item cells show. */
    public volatile int sizeLevel;
    public final Set<ItemStateListener> listeners = new CopyOnWriteArraySet<>();

    public PowerPolicy(Context context) {
        this.context = context;
    }

    /**
     * Held while an uploader picks its next item, so two uploaders never pick the same one.
     */
    public void acquire() {
        lock.lock();
    }

    public void release() {
        lock.unlock();
    }

    public void beginItem(long itemId, MediaSyncUploader uploader) {
        uploadsById.put(itemId, uploader);
        notifyChanged();
    }

    public void endItem(long itemId) {
        uploadsById.remove(itemId);
        lastSyncTime = System.currentTimeMillis();
        notifyChanged();
    }

    public boolean hasLock(long itemId) {
        return uploadsById.containsKey(itemId);
    }

    public boolean isItemUploading(long itemId) {
        return uploadsById.containsKey(itemId);
    }

    public boolean isUploading() {
        return !uploadsById.isEmpty();
    }

    public void notifyProgress(long itemId) {
        if (uploadsById.containsKey(itemId)) {
            notifyChanged();
            Handlers.main().post(() -> {
                for (ItemStateListener listener : listeners) {
                    listener.onProgressChanged(itemId);
                }
            });
        }
    }

    public int getSizeLevel() {
        return sizeLevel;
    }

    /** Keeps the queue's new state code and tells the registered cells on the main thread. */
    public void setSizeLevel(int level) {
        if (sizeLevel != level) {
            sizeLevel = level;
            Handlers.main().post(() -> {
                for (ItemStateListener listener : listeners) {
                    listener.onSizeLevelChanged(level);
                }
            });
        }
    }

    /** Media item cells register while attached, to redraw an upload's progress. */
    public void addListener(ItemStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ItemStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The percentage of the item uploaded so far, or -1 when no uploader holds it.
     */
    public int getProgress(long itemId) {
        MediaSyncUploader uploader = uploadsById.get(itemId);
        if (uploader == null) {
            return -1;
        }
        long size = uploader.fileSize;
        return size > 0 ? (int) Math.min(100L, uploader.uploadedBytes * 100L / size) : 0;
    }

    /**
     * The size of the items being uploaded now.
     */
    public long getTotalBytes() {
        long total = 0L;
        for (MediaSyncUploader uploader : uploadsById.values()) {
            total += uploader.fileSize;
        }
        return total;
    }

    /**
     * The cloud refused an upload for want of space: uploads stop until one is accepted again.
     */
    public void pauseForStorage() {
        outOfSpace = true;
        notifyChanged();
    }

    public void resetRetries() {
        if (outOfSpace) {
            outOfSpace = false;
            notifyChanged();
        }
    }

    /**
     * Forgets what the queue learned from the cloud (its upload ids and a refusal for want of
     * space), so that the next uploads ask again.
     */
    public void flush() {
        uploadIdsByItem.clear();
        outOfSpace = false;
        notifyChanged();
    }

    /**
     * Cloud space was freed while uploads stood stopped for want of it: the refusal is forgotten
     * and true tells the caller to run the uploader again.
     */
    public boolean needsMigration() {
        boolean stopped = outOfSpace;
        resetRetries();
        return stopped;
    }

    public boolean hasServerError() {
        return serverError;
    }

    public void setServerError(boolean serverError) {
        if (this.serverError != serverError) {
            this.serverError = serverError;
            notifyChanged();
        }
    }

    public boolean isOutOfSpace() {
        return outOfSpace;
    }

    /**
     * Keeps the cloud's id for the item the uploader finished or found on the server.
     */
    public void recordUploadId(long itemId, long uploadId) {
        uploadIdsByItem.put(itemId, uploadId);
        notifyChanged();
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public UploadPreferences getPreferences() {
        return UploadPreferences.loadForDevice(context);
    }

    public boolean isEnabled() {
        return context != null && getPreferences().isAutoUploadEnabled();
    }

    /**
     * Whether this version of the app must update: the server lists a newer one for it (GET
     * clientversions/{app}). The server is asked on a thread of its own until it answers once a
     * session; its answer is announced as a change of the upload state.
     */
    public boolean isDisabled() {
        if (updateRequired == null && versionCheck.compareAndSet(false, true)) {
            new Thread(() -> {
                Version2 current = new AppVersionTracker().getCurrentVersion();
                AppName app = PlatformSettings.create().isMainApp() ? AppName.forAndroid() : AppName.forGallery();
                try {
                    updateRequired = ServiceLocator.getInstance().getClientVersionsApi()
                            .requestClientVersions(app, java.util.Locale.getDefault(), current)
                            .map(versions -> versions.stream().anyMatch(version -> version.getVersion().compareTo(current) > 0))
                            .blockingGet();
                    notifyChanged();
                } catch (RuntimeException notAnswered) { // e.g. before sign-in: asked again a few seconds later
                    Handlers.main().postDelayed(this::notifyChanged, 5_000L);
                } finally {
                    versionCheck.set(false);
                }
            }, "ClientVersions").start();
        }
        return Boolean.TRUE.equals(updateRequired);
    }

    public final java.util.concurrent.atomic.AtomicBoolean versionCheck = new java.util.concurrent.atomic.AtomicBoolean();
    public volatile Boolean updateRequired;

    public boolean isPaused() {
        return outOfSpace || pausedNow || (context != null && getPreferences().isPaused());
    }

    /**
     * Uploads wait for a network or for the settings that the network allows.
     */
    public boolean isDirty() {
        return isWaitingForNetwork() || isMobileDataBlocked() || isPowerSaveBlocked() || isBatteryLow();
    }

    /**
     * Nothing is being uploaded and nothing keeps uploads from running.
     */
    public boolean isSynced() {
        return !isUploading() && !isPaused() && !isDirty();
    }

    public NetworkInfo getActiveNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity != null ? connectivity.getActiveNetworkInfo() : null;
    }

    public boolean isWaitingForNetwork() {
        if (context == null) {
            return false;
        }
        NetworkInfo network = getActiveNetwork();
        return network == null || !network.isConnected();
    }

    /**
     * Only on a connection other than Wi-Fi, when uploads are set to Wi-Fi only, or to no roaming
     * while roaming.
     */
    public boolean isMobileDataBlocked() {
        NetworkInfo network = getActiveNetwork();
        if (network == null || !network.isConnected() || network.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        UploadPreferences prefs = getPreferences();
        return prefs.isWifiOnly() || (network.isRoaming() && !prefs.isWhileRoaming());
    }

    public boolean isPowerSaveBlocked() {
        if (context == null) {
            return false;
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isPowerSaveMode();
    }

    public boolean isBatteryLow() {
        if (context == null) {
            return false;
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return plugged == 0 && level >= 0 && scale > 0 && level * 100 / scale < LOW_BATTERY_PERCENT;
    }

    public final void notifyChanged() {
        if (context != null) {
            context.getContentResolver().notifyChange(ProviderContract.UploadStateContract.CONTENT_URI, null);
        }
    }
    /** How long uploads that the user asked to hear of before they start wait after items are queued. */
    public static final long START_NOTICE_MS = 60_000L;

    /** What the upload filter (BatteryAwareFilter) found at its last check. */
    public volatile boolean networkNotAllowed;
    public volatile boolean batteryLowNow;
    public volatile boolean pausedNow;
    public volatile boolean batteryCritical;
    public volatile boolean offline;
    /** When items were last queued for upload, 0 when none wait. */
    public volatile long queuedAt;

    /** The connection is one that the upload settings forbid (Wi-Fi only, or roaming). */
    public void setRequiresCharging(boolean notAllowed) {
        networkNotAllowed = notAllowed;
    }

    public boolean isCharging() {
        return networkNotAllowed;
    }

    public void setBatteryLow(boolean low) {
        batteryLowNow = low;
    }

    /** Uploads wait for the battery to charge. */
    public boolean isDeferred() {
        return batteryLowNow;
    }

    public void setPaused(boolean paused) {
        pausedNow = paused;
    }

    public void setBatteryCritical(boolean critical) {
        batteryCritical = critical;
    }

    /** Nothing is uploaded while the battery is critical, nor while the cloud has no space (until RetryOutOfSpaceAction). */
    public boolean isBlocked() {
        return batteryCritical || outOfSpace;
    }

    /** The device has no usable connection. */
    public void setForced(boolean noConnection) {
        offline = noConnection;
    }

    /**
     * The time left before queued uploads may start: users who asked for a notice before uploads
     * start get START_NOTICE_MS to see it. With no connection the connection decides, not this.
     */
    public long computeDelay(UploadPreferences prefs) {
        long since = queuedAt;
        if (offline || since == 0L || !prefs.isNotifyBeforeStart()) {
            return 0L;
        }
        return Math.max(0L, since + START_NOTICE_MS - System.currentTimeMillis());
    }

    /** Items were queued by hand (the manual upload bit 0x20): they start with no notice; changed: they got new upload times. */
    public void enable(boolean changed) {
        if (changed) {
            queuedAt = 0L;
        }
        notifyChanged();
    }

    /** Items were queued for auto upload, which a notice may precede; changed: they got new upload times. */
    public void disable(boolean changed) {
        if (changed) {
            queuedAt = System.currentTimeMillis();
        }
        notifyChanged();
    }

    /** The number of items uploading now. */
    public int getCount() {
        return uploadsById.size();
    }
}
