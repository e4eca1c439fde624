package unnamed

import kotlinx.coroutines.CopyableThreadContextElement

/**
 * A thread context element that a child coroutine gets a copy of, or a merge with its own.
 */
typealias CopyableElement = CopyableThreadContextElement<*>
