/*
 * Holds up to 512 events until a receiver is set. The swap and the drain share one lock, and the
 * drained events go to the new receiver outside that lock.
 */
package unnamed

import java.util.concurrent.ArrayBlockingQueue

class BufferedEventDispatcher : EventSink {
    private val lock = Any()
    private val eventQueue = ArrayBlockingQueue<Event>(512)
    private var receiver: Function1<Event, Unit>? = null

    override fun setReceiver(callback: Function1<Event, Unit>?) {
        val drained = mutableListOf<Event>()
        synchronized(lock) {
            receiver = callback
            eventQueue.drainTo(drained)
        }
        // hand the events queued so far to the new receiver
        drained.forEach { bufferedEvent ->
            callback?.invoke(bufferedEvent)
        }
    }
}
