/*
 * Stands in for the window hooks of the session replay SDK that the first commit does not have: finding a root
 * view's window, waiting for a window's decor view, the touch interceptors of a window (its Window.Callback is
 * wrapped so that they see each touch first), and the replay's touch recorder.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.Window
import com.amplitude.android.sessionreplay.SessionReplay
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.WeakHashMap

object WindowUtils {
    private val interceptors = WeakHashMap<Window, MutableList<TouchInterceptor>>()

    /** The window whose decor view the root view is, or null for other root views (toasts, popups). */
    @JvmStatic
    fun phoneWindow(view: View): Window? {
        var type: Class<*>? = view.javaClass
        while (type != null && type != View::class.java) {
            try {
                val field = type.getDeclaredField("mWindow")
                field.isAccessible = true
                return field.get(view) as? Window
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        return null
    }

    /** How many times the view has been attached to a window. */
    @JvmStatic
    fun windowAttachCount(view: View): Int = try {
        View::class.java.getDeclaredField("mWindowAttachCount").apply { isAccessible = true }.getInt(view)
    } catch (e: ReflectiveOperationException) {
        0
    }

    /** Calls onReady with the window's decor view now if it has one, else once its content is set. */
    @JvmStatic
    fun onDecorViewReady(window: Window, onReady: (View) -> Unit) {
        window.peekDecorView()?.let {
            onReady(it)
            return
        }
        val original = window.callback
        window.callback = Proxy.newProxyInstance(
            Window.Callback::class.java.classLoader,
            arrayOf(Window.Callback::class.java),
        ) { _, method, args ->
            val result = invokeOn(original, method, args)
            if (method.name == "onContentChanged") {
                window.peekDecorView()?.let { decorView ->
                    window.callback = original
                    onReady(decorView)
                }
            }
            result
        } as Window.Callback
    }

    /** The interceptors that see each touch of the window first; the window's callback is wrapped once. */
    @JvmStatic
    @Synchronized
    fun touchEventInterceptors(window: Window): MutableList<TouchInterceptor> =
        interceptors.getOrPut(window) {
            val list = java.util.concurrent.CopyOnWriteArrayList<TouchInterceptor>()
            val original = window.callback
            window.callback = Proxy.newProxyInstance(
                Window.Callback::class.java.classLoader,
                arrayOf(Window.Callback::class.java),
            ) { _, method, args ->
                if (method.name == "dispatchTouchEvent" && args != null && args[0] is MotionEvent) {
                    dispatchThrough(list.iterator(), args[0] as MotionEvent) { event ->
                        TouchResult.of(invokeOn(original, method, arrayOf(event)) == true)
                    } == TouchResult.CONSUMED
                } else {
                    invokeOn(original, method, args)
                }
            } as Window.Callback
            list
        }

    private fun dispatchThrough(
        remaining: Iterator<TouchInterceptor>,
        event: MotionEvent,
        last: (MotionEvent) -> TouchResult,
    ): TouchResult =
        if (remaining.hasNext()) {
            remaining.next().dispatchTouchEvent(event) { dispatchThrough(remaining, it, last) }
        } else {
            last(event)
        }

    private fun invokeOn(target: Window.Callback?, method: java.lang.reflect.Method, args: Array<Any?>?): Any? {
        if (target == null) {
            return if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        }
        return try {
            method.invoke(target, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
}

/** Attaches the replay to a window's decor view once it is ready. */
class WindowCallbackWrapper(val sessionReplay: SessionReplay, val window: Window) : (View) -> Unit {
    override fun invoke(decorView: View) {
        sessionReplay.attachToView(decorView, window)
    }
}

/** Records each touch down and up on a window as an rrweb touch on the document's body. */
class TouchListener(val sessionReplay: SessionReplay) : TouchInterceptor {
    override fun onMotionEvent(motionEvent: MotionEvent) {
        val type = when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> MouseInteractionData.TOUCH_START
            MotionEvent.ACTION_UP -> MouseInteractionData.TOUCH_END
            else -> return
        }
        val data = MouseInteractionData(type, ElementNode.getCounter(), motionEvent.rawX, motionEvent.rawY)
        val event = MouseInteractionEvent(data, sessionReplay.getTime(), sessionReplay.snapshotSequence.incrementAndGet())
        sessionReplay.storeEventsForSessionInBackgroundQueue(listOf(event))
    }
}
