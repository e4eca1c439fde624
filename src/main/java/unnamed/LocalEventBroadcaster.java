package unnamed;

import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Custom version of LocalBroadcastManager that delivers every event,
 * with its extras, to all registered listeners on the main thread.
 */
public class LocalEventBroadcaster {
    public static LocalEventBroadcaster getInstance() {
        return instance;
    }

    public static final LocalEventBroadcaster instance = new LocalEventBroadcaster();

    @NonNull
    public final Set<EventListener> listeners = new CopyOnWriteArraySet<>();

    public LocalEventBroadcaster() {
    }

    /**
     * @param listener Listener to receive events
     */
    public void registerListener(@NonNull final EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Unsubscribes a registered listener; safe to call while an event
     * is being dispatched.
     *
     * @param listener Listener to unsubscribe
     */
    public void unregisterListener(@NonNull final EventListener listener) {
        listeners.remove(listener);
    }

    public void send(@NonNull final String eventId) {
        // Listeners receive null extras.
        dispatch(eventId, null);
    }

    public void dispatch(@NonNull final String eventId, @Nullable final Bundle extras) {

        // Events are always delivered on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread, delivery is deferred: the repost calls dispatch again, which
            // then runs on the main thread and passes this check.
            Handlers.main().post(() -> {
                sendWithBundle(eventId, extras);
            });
            return;
        }
        Logger5.log("LocalBroadcastManager", "event = " + eventId + (extras != null ? " (with extras)" : ""));
        for (@NonNull final EventListener listener : listeners) {
            listener.onEvent(eventId, extras);
        }
    }

    public final void sendWithBundle(@NonNull final String eventId, @Nullable final Bundle extras) {

        dispatch(eventId, extras);
    }

    public interface EventListener {
        void onEvent(String eventId, @Nullable Bundle extras);
    }
}
