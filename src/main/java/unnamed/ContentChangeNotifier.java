/*
 * Fans out local broadcasts for a fixed set of account and storage actions to registered
 * DataChangeListeners. observe() passes the given ResultListener a lifecycle callback that wraps
 * one listener. On start, the callback adds the listener, calls it once at once and registers the
 * shared receiver with LocalEventBroadcaster; on stop, it unregisters the receiver and removes the
 * listener.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

public class ContentChangeNotifier {
    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Removal nulls a slot instead of shrinking the list, so indices stay stable during
     * notifyListeners(). addListener() refills the first null slot, so the list never shrinks.
     */
    public final ArrayList<DataChangeListener> listeners = new ArrayList<>();
    public LocalEventBroadcaster.EventListener receiver;

    public ContentChangeNotifier() {
        this.receiver = (action, bundle) -> onBroadcast(action, bundle);
    }

    public void observe(ResultListener resultListener, DataChangeListener dataChangeListener) {
        resultListener.onChanged(new ReceiverCallback(dataChangeListener));
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per notification.
     */
    public final void addListener(DataChangeListener listener) {
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            if (listeners.get(i) == null) {
                listeners.set(i, listener);
                return;
            }
        }

        listeners.add(listener);
    }

    /**
     * Clears only the first slot holding this exact instance (reference comparison).
     */
    public final void removeListener(DataChangeListener listener) {
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            if (listeners.get(i) == listener) {
                listeners.set(i, null);
                return;
            }
        }
    }

    /**
     * Any other action is ignored, and the bundle is not read.
     */
    public final void onBroadcast(String action, Bundle bundle) {
        switch (action) {
            case "ACTION_STORAGE_INFO_UPDATED":
            case "ACTION_LOGIN_STATE_CHANGED":
            case "ACTION_ACCOUNT_UPDATED":
            case "ACTION_USERPIC_UPDATED":
            case "PROMO_VERIFICATION_CHANGED":
                notifyListeners();
                break;
        }
    }

    public final void notifyListeners() {
        // The size is read once, so a listener added during notification is not called in this
        // pass, and slots nulled meanwhile are skipped.
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            final DataChangeListener listener = listeners.get(i);
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    public class ReceiverCallback implements LifecycleListener {
        public final DataChangeListener listener;

        public ReceiverCallback(DataChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            addListener(listener);
            // Notifies right away so the observer sees current data without waiting for a
            // broadcast.
            listener.onDataChanged();

            LocalEventBroadcaster.getInstance().registerListener(receiver);
        }

        @Override
        public void onStop() {
            LocalEventBroadcaster.getInstance().unregisterListener(receiver);
            removeListener(listener);
        }
    }
}
