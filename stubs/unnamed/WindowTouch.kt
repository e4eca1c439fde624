/*
 * Stands in for the window hooks that the session replay SDK takes from outside code and that the first commit
 * does not have: the touch dispatch that an interceptor sees, and the tracking of the app's root views (read
 * from the platform's window manager, whose list of views is swapped for one that tells of each view added or
 * removed).
 */
package unnamed

import android.view.MotionEvent
import android.view.View

/** Whether a touch was consumed by the window. */
enum class TouchResult {
    CONSUMED,
    NOT_CONSUMED;

    companion object {
        @JvmStatic
        fun of(consumed: Boolean) = if (consumed) CONSUMED else NOT_CONSUMED
    }
}

/** Sees each touch of a window before the window dispatches it, and decides what dispatching gives. */
interface TouchBase {
    fun dispatchTouchEvent(motionEvent: MotionEvent, dispatch: (MotionEvent) -> TouchResult): TouchResult
}

/** Told of each root view that the app adds (added true) or removes. */
fun interface RootViewsChangedListener {
    fun onRootViewsChanged(view: View, added: Boolean)
}

/** The app's root views, as the platform's window manager holds them. */
object RootViewTracker {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<RootViewsChangedListener>()
    private var installed = false

    private val windowManagerGlobal: Any? by lazy {
        try {
            Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        } catch (e: Throwable) {
            null
        }
    }

    private val viewsField by lazy {
        try {
            Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }
    }

    /** The root views there are now. */
    @JvmStatic
    fun rootViews(): List<View> {
        val global = windowManagerGlobal ?: return emptyList()
        val views = viewsField?.get(global) as? List<View> ?: return emptyList()
        synchronized(global) { return views.toList() }
    }

    /** The listeners told of root views added and removed from now on. */
    @JvmStatic
    fun onRootViewsChangedListeners(): MutableList<RootViewsChangedListener> {
        install()
        return listeners
    }

    @Synchronized
    private fun install() {
        if (installed) return
        val global = windowManagerGlobal ?: return
        val field = viewsField ?: return
        synchronized(global) {
            val current = field.get(global) as? ArrayList<View> ?: return
            field.set(global, NotifyingViewList(current))
        }
        installed = true
    }

    /** The window manager's list of views, telling the listeners of each change. */
    private class NotifyingViewList(views: Collection<View>) : ArrayList<View>(views) {
        override fun add(element: View): Boolean {
            val added = super.add(element)
            listeners.forEach { it.onRootViewsChanged(element, true) }
            return added
        }

        override fun removeAt(index: Int): View {
            val removed = super.removeAt(index)
            listeners.forEach { it.onRootViewsChanged(removed, false) }
            return removed
        }

        override fun remove(element: View): Boolean {
            val removed = super.remove(element)
            if (removed) listeners.forEach { it.onRootViewsChanged(element, false) }
            return removed
        }
    }
}
