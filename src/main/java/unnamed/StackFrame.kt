package unnamed

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * A frame of a suspended coroutine's call chain; callerFrame leads up to its caller.
 */
typealias StackFrame = CoroutineStackFrame
