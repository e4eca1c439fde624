/*
 * Process-wide key/value store that notifies registered listeners each time a value is put.
 * observe wraps a listener in a LifecycleObserver, which adds it on start and calls it once, and
 * removes it on stop. putValue writes and notifies on the calling thread, while postValue and
 * postRemoveValue defer that through Handlers.main(). Neither the map nor the list uses locking.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class StateHub {
    public static final StateHub INSTANCE = new StateHub();

    public final HashMap<String, Object> values = new HashMap<>();
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public static StateHub getInstance() {
        return INSTANCE;
    }

    // Reuses a slot freed by removeListener before growing the list.
    public final void addListener(Listener listener) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listeners.get(i) == null) {
                listeners.set(i, listener);
                return;
            }
        }
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key) {
        return (T) values.get(key);
    }

    public boolean hasValue(String key) {
        return values.containsKey(key);
    }

    public final void putValue(String key, Object value) {
        values.put(key, value);
        notifyListeners();
    }

    public final void notifyListeners() {
        // size is read once, so a listener added during the loop is not called in this pass. A
        // removed listener leaves a null slot, which is skipped.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Listener listener = listeners.get(i);
            if (listener != null) {
                listener.onChanged(this);
            }
        }
    }

    public void postRemoveValue(String key) {
        // Stores null under the key instead of removing it, so hasValue(key) still returns true
        // afterwards.
        postValue(key, null);
    }

    public void postValue(String key, Object value) {
        Handlers.main().post(() -> putValue(key, value));
    }

    public void observe(ResultListener owner, Listener listener) {
        // The owner receives the wrapper, and the owner decides which lifecycle calls reach it.
        owner.onChanged(new LifecycleObserver(listener));
    }

    // Clears the slot instead of removing it so an ongoing notification loop keeps its indices.
    public final void removeListener(Listener listener) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            // Matches by identity and clears only the first matching slot.
            if (listeners.get(i) == listener) {
                listeners.set(i, null);
                return;
            }
        }
    }

    public interface Listener {
        void onChanged(StateHub stateHub);
    }

    public class LifecycleObserver implements LifecycleListener {
        public final Listener listener;

        public LifecycleObserver(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            addListener(listener);
            // The immediate call on start lets the listener see values that were put while it was
            // stopped.
            listener.onChanged(StateHub.this);
        }

        @Override
        public void onStop() {
            removeListener(listener);
        }
    }
}
