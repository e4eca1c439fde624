/*
 * Saves and restores thread-local state for each ThreadContextElement in a coroutine context.
 * updateThreadContext returns a token that must go, with the same context, to
 * restoreThreadContext. The token is NO_THREAD_ELEMENTS when there are no such elements, the
 * single element's old value when there is one, or a ThreadState gathering every element's old
 * value when there are several.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

object ThreadContext {
    val NO_THREAD_ELEMENTS: Any = Symbol("NO_THREAD_ELEMENTS");

    @Suppress("UNCHECKED_CAST")
    fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
        var state = countOrElement
        // A null argument means the caller did not precompute countThreadElements, so it is
        // computed here.
        if (countOrElement == null) {
            state = countThreadElements(context);
        }

        if (state === 0) {
            state = NO_THREAD_ELEMENTS;
        } else if (state is Int) {
            state = context.fold(ThreadState(context, state), stateUpdater);
        } else {
            state = (state as ThreadContextElement<Any?>).updateThreadContext(context);
        }

        return state;
    }

    fun countThreadElements(context: CoroutineContext): Any {
        return context.fold(0, countAccumulator)!!;
    }

    val stateUpdater: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
        if (element is ThreadContextElement<*>) {
            state.append(element, element.updateThreadContext(state.context));
        }
        state;
    }

    /**
     * Folding from 0 yields 0 for no elements, the element itself for exactly one, and the count
     * for more: the first element turns 0 into itself, the second turns that into 2, the third
     * into 3.
     */
    val countAccumulator: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
        if (element is ThreadContextElement<*>) {
            val countInteger = countOrElement as? Int;
            val count =
                if (countInteger != null) {
                    countInteger;
                } else {
                    1;
                }
            if (count != 0) count + 1 else element;
        } else {
            countOrElement;
        }
    }

    val elementFinder: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
        { found, element ->
            if (found != null) {
                found;
            } else if (element is ThreadContextElement<*>) {
                element;
            } else {
                null;
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun restoreThreadContext(
        context: CoroutineContext,
        oldState: Any?
    ) {
        if (oldState === NO_THREAD_ELEMENTS) {
            return;
        } else if (oldState is ThreadState) {
            oldState.restore(context);
        } else {
            // A single element's state is restored by finding the first ThreadContextElement in
            // the context again, which relies on the context matching the one given to update.
            val element = context.fold(null, elementFinder) as ThreadContextElement<Any?>;
            element.restoreThreadContext(context, oldState);
        }
    }
}
