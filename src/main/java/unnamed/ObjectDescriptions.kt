/*
 * Builds short debug labels: an object's simple class name, its identity hash in hex, and a
 * continuation description that falls back to the class name if the continuation's toString
 * throws.
 */
package unnamed

import kotlin.coroutines.Continuation

fun Any.classSimpleName(): String {
    return this::class.java.simpleName
}

fun Any.hexAddress(): String {
    return Integer.toHexString(System.identityHashCode(this))
}

fun describeContinuation(
    continuation: Continuation<*>,
): String {
    if (continuation is DispatchedContinuation) {
        return continuation.toString()
    }

    return runCatching {
        "$continuation@${continuation.hexAddress()}"
    }.getOrElse {
        "${continuation::class.java.name}@${continuation.hexAddress()}"
    }
}
