package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Hands each event to every registered store, one event at a time, on the main thread. A store may
 * wait for another store to handle the event first. Once all stores have it, each store that
 * marked itself mutated notifies its listeners. One bus serves the whole application.
 */
public class EventBus {
    public static EventBus instance;
    /** The application, whose data session the frame pass writes. */
    public Context context;

    public final ArrayList<Notifier2> stores = new ArrayList<>();
    public final Handler handler;
    /** The stores that have handled the event being dispatched. */
    public final Map<Notifier2, Boolean> handled = new IdentityHashMap<>();
    public boolean dispatching = false;
    public boolean stopRequested = false;
    public AppEvent currentEvent;
    public Object currentExtra;
    /** Listeners that take every event once the stores have handled it. */
    public final ArrayList<Consumer3<Object>> subscribers = new ArrayList<>();

    public EventBus() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized EventBus getInstance(Context context) {
        if (instance == null) {
            instance = new EventBus();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void register(Notifier2 store) {
        if (!stores.contains(store)) {
            stores.add(store);
        }
        store.host = this;
        store.attached = true;
    }

    /** Dispatches now when called on the main thread, else posts the dispatch to it. */
    public void post(final AppEvent event, final Object extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, extra);
        } else {
            handler.post(() -> dispatch(event, extra));
        }
    }

    public void postDelayed(final AppEvent event, final Object extra, long delayMillis) {
        handler.postDelayed(() -> dispatch(event, extra), delayMillis);
    }

    public void dispatch(AppEvent event, Object extra) {
        if (dispatching) {
            throw new IllegalStateException("can't dispatch " + event + " while dispatching " + currentEvent);
        }
        dispatching = true;
        stopRequested = false;
        currentEvent = event;
        currentExtra = extra;
        handled.clear();
        try {
            for (Notifier2 store : new ArrayList<>(stores)) {
                handle(store);
            }
        } finally {
            dispatching = false;
            currentEvent = null;
            currentExtra = null;
            handled.clear();
        }
        for (Consumer3<Object> subscriber : new ArrayList<>(subscribers)) {
            try {
                subscriber.accept(event);
            } catch (Exception e) {
                android.util.Log.w("EventBus", "subscriber failed on " + event, e);
            }
        }
        // A store that asked for it (requestStop) hands its changed values to the frame pass, which writes them.
        SessionFrame frame = stopRequested ? new SessionFrame(SessionHolder.getInstance(context).getSession()) : null;
        for (Notifier2 store : new ArrayList<>(stores)) {
            if (store.stopRequested) {
                store.onEvent(frame);
            }
            store.stopRequested = false;
            if (store.mutated) {
                store.mutated = false;
                store.dispatch();
            }
        }
    }

    /** Lets the given store handle the current event first, unless it has already. */
    public void waitFor(Notifier2 store) {
        if (!dispatching) {
            throw new IllegalStateException("can only wait for a store while dispatching");
        }
        if (stores.contains(store)) {
            handle(store);
        }
    }

    public void handle(Notifier2 store) {
        if (handled.containsKey(store)) {
            return;
        }
        handled.put(store, Boolean.TRUE);
        store.onDispatch(currentEvent, currentExtra);
    }

    public void subscribe(Consumer3<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public void clear() {
        subscribers.clear();
    }
}
