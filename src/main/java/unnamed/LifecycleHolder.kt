package unnamed

import androidx.lifecycle.Lifecycle

interface LifecycleHolder {
    /**
     * Implementers expose a single Lifecycle for observers to watch.
     */
    val lifecycle: Lifecycle
}
