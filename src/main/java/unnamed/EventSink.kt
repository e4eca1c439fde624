package unnamed

/**
 * Takes analytics events and hands them to a receiver once one is set.
 */
interface EventSink {
    fun setReceiver(callback: Function1<Event, Unit>?)
}
