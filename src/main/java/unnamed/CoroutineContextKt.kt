/*
 * Builds child coroutine contexts in which CopyableElement entries are merged or copied instead of
 * simply overwritten by key. mergeContexts does the work, and newContextWithCopies and
 * newScopeContext call it. findUndispatchedCaller and updateUndispatchedContext walk a
 * continuation's caller frames to find an UndispatchedCoroutine and update its thread context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

fun mergeContexts(
    originalContext: CoroutineContext,
    appendContext: CoroutineContext,
    copyElements: Boolean,
): CoroutineContext {
    val preservableOriginalContext = containsPreservableElement(originalContext)
    val preservableAppendContext = containsPreservableElement(appendContext)
    // Fast path: with no CopyableElement on either side, the usual key-wise plus is enough.
    if (!preservableOriginalContext && !preservableAppendContext) {
        return originalContext + appendContext
    }
    var modifiedAppendContext = appendContext
    var result = originalContext.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
        if (element is CopyableElement) {
            // Example: original holds A and append holds B under the same key, so the result gets
            // A.mergeForChild(B) and B is dropped from append. Without a match, A is copied only
            // when copyElements is true.
            val appendElement = modifiedAppendContext[element.key]
            if (appendElement != null) {
                modifiedAppendContext = modifiedAppendContext.minusKey(element.key)
                acc + element.mergeForChild(appendElement)
            } else {
                acc + if (copyElements) element.copyForChild() else element
            }
        } else {
            acc + element
        }
    }

    // Uses the flag computed on the unmodified append context, so this runs even if every copyable
    // element was already merged away above.
    if (preservableAppendContext) {
        modifiedAppendContext = modifiedAppendContext.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
            acc + if (element is CopyableElement) element.copyForChild() else element
        }
    }
    // Added last, so leftover append elements win over original ones with the same key.
    result += modifiedAppendContext
    return result
}

fun getCoroutineName(context: CoroutineContext): String? = null

/**
 * True as soon as any element is a CopyableElement; an empty context gives false.
 */
fun containsPreservableElement(context: CoroutineContext): Boolean = context.fold(false) { preserve, element ->
    preserve || element is CopyableElement
}

fun newContextWithCopies(context: CoroutineContext, addedContext: CoroutineContext): CoroutineContext {
    return if (containsPreservableElement(addedContext)) {
        // Passes false, so unmatched copyable elements of context are kept as they are, not
        // copied.
        mergeContexts(context, addedContext, false)
    } else {
        context + addedContext
    }
}

fun newScopeContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
    val mergedContext = mergeContexts(scope.coroutineContext, context, true)
    // Adds DispatcherHolder.get() only when the merged context has no ContinuationInterceptor and
    // is not already equal to that value.
    return if (mergedContext != DispatcherHolder.get() && mergedContext[ContinuationInterceptor] == null) {
        mergedContext + DispatcherHolder.get()
    } else {
        mergedContext
    }
}

/**
 * The starting frame itself is never returned; the walk stops with null at a BoundaryFrame or at
 * the end of the caller chain.
 */
fun findUndispatchedCaller(frame: StackFrame): UndispatchedCoroutine<*>? {
    var current = frame
    while (true) {
        if (current is BoundaryFrame) return null
        current = current.callerFrame ?: return null
        if (current is UndispatchedCoroutine<*>) return current
    }
}

fun updateUndispatchedContext(
    continuation: Continuation<*>,
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCoroutine<*>? {
    if (continuation is StackFrame) {
        // Searches only when the context carries UndispatchedMarker.Key, and returns the coroutine
        // it updated, or null.
        if (context[UndispatchedMarker.Key] != null) {
            val dest = findUndispatchedCaller(continuation)
            dest?.updateThreadContext(context, oldValue)
            return dest
        }
    }
    return null
}
