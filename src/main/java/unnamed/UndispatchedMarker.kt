package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Put in a context to tell that it belongs to a coroutine started undispatched, whose caller must
 * learn of thread context changes.
 */
object UndispatchedMarker : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = Key

    object Key : CoroutineContext.Key<UndispatchedMarker>
}
