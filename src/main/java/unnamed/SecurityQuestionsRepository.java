package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the list of security questions last loaded from the server and tells its listeners, on the
 * main thread, when a new list arrives. A listener is told the current list (empty before the first
 * load, so that its screen asks for one) as soon as it is added. A screen removes itself when its
 * view goes; listeners are held weakly besides.
 */
public final class SecurityQuestionsRepository {

    public interface Listener {
        void onQuestionsLoaded(StringRef ref);
    }

    private static final ArrayList<WeakReference<Listener>> listeners = new ArrayList<>();
    private static StringRef questions;

    private SecurityQuestionsRepository() {
    }

    public static void addListener(Listener listener) {
        StringRef current;
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
            current = questions != null ? questions : new StringRef();
        }
        if (current.liveValue == null) {
            current.liveValue = new LiveValue<>();
        }
        listener.onQuestionsLoaded(current);
    }

    public static void removeListener(Listener listener) {
        synchronized (listeners) {
            for (Iterator<WeakReference<Listener>> it = listeners.iterator(); it.hasNext(); ) {
                Listener registered = it.next().get();
                if (registered == null || registered == listener) {
                    it.remove();
                }
            }
        }
    }

    /** Keeps the newly loaded list and passes it to every listener that is still there. */
    public static void setQuestions(StringRef loaded) {
        ArrayList<Listener> targets = new ArrayList<>();
        synchronized (listeners) {
            questions = loaded;
            for (Iterator<WeakReference<Listener>> it = listeners.iterator(); it.hasNext(); ) {
                Listener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    targets.add(listener);
                }
            }
        }
        Handlers.main().post(() -> {
            for (Listener listener : targets) {
                listener.onQuestionsLoaded(loaded);
            }
        });
    }
}
