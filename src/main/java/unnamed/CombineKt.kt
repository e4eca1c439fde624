/*
 * Combines several flows into one by collecting each flow in its own coroutine and sending indexed
 * values through one shared channel, while the latest value of each flow is kept in an array. Once
 * every flow has produced at least one value, each drained batch calls transform with the latest
 * values, either the array itself or a copy made in the array that nulls returns. The last
 * collector to finish closes the channel, and that ends the receive loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

// Marks a slot that has not received a value yet
private object UnsetValue

@Suppress("UNCHECKED_CAST")
internal suspend fun <R, T> combineInternal(
    collector: FlowCollector<R>,
    flows: Array<Flow<T>>,
    nulls: () -> Array<T?>?,
    transform: suspend FlowCollector<R>.(Array<T?>) -> Unit
) {
    coroutineScope {
        val size = flows.size
        if (size == 0) return@coroutineScope
        val latest = arrayOfNulls<Any>(size)
        java.util.Arrays.fill(latest, UnsetValue)
        // A capacity of size lets each collector have roughly one value buffered before send
        // suspends.
        val channel = Channel<IndexedValue<Any?>>(size)

        val nonClosed = AtomicInteger(size)
        for (i in 0 until size) {
            launch {
                try {
                    flows[i].collect { value ->
                        channel.send(IndexedValue(i, value))
                        // Gives other coroutines a chance to run between sends.
                        yield()
                    }
                } finally {
                    // This runs whether a collector completes or fails, so only the last one to
                    // finish closes the channel.
                    if (nonClosed.decrementAndGet() == 0) channel.close()
                }
            }
        }

        // Epoch in which each slot last got a value; a slot seen twice in one epoch ends the batch
        val received = ByteArray(size)
        var currentEpoch: Byte = 0
        var remainingElements = size
        while (true) {
            ++currentEpoch
            // A null result means the channel is closed and drained, which ends the combine.
            var indexedValue = channel.receiveCatching().getOrNull() ?: break
            while (true) {
                val index = indexedValue.index
                val previous = latest[index]
                latest[index] = indexedValue.value
                if (previous === UnsetValue) {
                    remainingElements--
                }
                // A second value for the same slot in one epoch ends the batch; the newer value
                // has already been stored.
                if (received[index] == currentEpoch) break
                received[index] = currentEpoch
                // Drains values that are already buffered without suspending.
                indexedValue = channel.tryReceive().getOrNull() ?: break
            }
            if (remainingElements == 0) {
                val results = nulls()
                if (results == null) {
                    transform(collector, latest as Array<T?>)
                } else {
                    (latest as Array<T?>).copyInto(results)
                    transform(collector, results)
                }
            }
        }
    }
}
