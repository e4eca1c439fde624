/*
 * Stands in for small parts of the session replay SDK that the first commit does not have: the rrweb event
 * sources, the memory states, the view bounds, the background executor, the logger that prints nothing, the
 * node list and the capture debouncer.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/** The rrweb sources of an incremental snapshot, with their numbers in the recorded events. */
enum class EventSource(val value: Int) {
    Mutation(0),
    MouseMove(1),
    MouseInteraction(2),
    Scroll(3),
    ViewportResize(4),
    Input(5),
    TouchMove(6),
}

/** What the activity manager says of the device's memory; UNKNOWN when it can't be asked. */
enum class MemoryLevel {
    UNKNOWN,
    LOW,
    OK,
}

/** Where a root view lies on the screen, and its size. */
data class ViewBounds(val left: Int, val top: Int, val width: Int, val height: Int)

/** Makes the one background thread that processes snapshots. */
object BackgroundExecutorInit : () -> ScheduledExecutorService {
    override fun invoke(): ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "amplitude-session-replay").apply { isDaemon = true }
    }
}

/** The logger of a replay that is given none: its level is OFF, so it prints nothing. */
class NoOpLogger : Logger4 {
    override fun getLevel(): Logger4.Level = Logger4.Level.OFF
    override fun debug(message: String) = Unit
    override fun info(message: String) = Unit
    override fun warn(message: String) = Unit
    override fun error(message: String) = Unit
}

/** The children of a captured node, in drawing order. */
class NodeList<T> : ArrayList<T> {
    constructor() : super()
    constructor(initialCapacity: Int) : super(initialCapacity)
}

/**
 * Runs the last block that it is given once no other has come for [delayMs], on the main thread: a burst of
 * view updates gives one capture.
 */
class Debouncer2(private val delayMs: Long = 500L) {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounce(block: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            pending = null
            block()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMs)
    }
}
