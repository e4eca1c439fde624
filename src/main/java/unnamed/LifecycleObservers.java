/*
 * Static helpers that each take a lifecycle observer and a lifecycle and leave both untouched,
 * because all six method bodies are empty. A call therefore attaches nothing and triggers no
 * callback.
 */
package unnamed;

import com.smaato.sdk.core.lifecycle.Lifecycle;

// No-op lifecycle callbacks.
public final class LifecycleObservers {

    /**
     * A public constructor exists even though every member is static.
     */
    public LifecycleObservers() {
    }

    @SuppressWarnings("unused")
    public static void registerObserver(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    @SuppressWarnings("unused")
    public static void unregisterObserver(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    /**
     * The start, stop, resume and pause variants ignore their arguments just like the register
     * pair.
     */
    public static void observeStart(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void observeStop(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void observeResume(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }

    public static void observePause(Lifecycle.Observer observer, Lifecycle lifecycle) {
    }
}
