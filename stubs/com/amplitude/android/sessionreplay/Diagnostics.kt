/*
 * Stands in for the session replay SDK's diagnostics, which the first commit does not have and whose
 * server can't be had: the counts are kept in memory and sent nowhere.
 */
package com.amplitude.android.sessionreplay

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** Counts of errors by kind and place, and the capture times seen. */
object Diagnostics {
    @JvmField
    val errorCounts: MutableMap<String, AtomicLong> = ConcurrentHashMap()

    @JvmField
    val captureCount = AtomicLong()

    @JvmField
    val captureTotalMs = AtomicLong()

    @JvmField
    val captureMaxMs = AtomicLong()

    /** Counts an error of the named kind at the named place. */
    fun trackError(kind: String, where: String) {
        errorCounts.getOrPut("$where:$kind") { AtomicLong() }.incrementAndGet()
    }

    /** Counts a thrown error, by its class, at the named place. */
    fun trackError(error: Throwable, where: String) {
        trackError(error.javaClass.simpleName, where)
    }

    /** Adds one snapshot capture time. */
    fun trackCaptureMs(ms: Long) {
        captureCount.incrementAndGet()
        captureTotalMs.addAndGet(ms)
        captureMaxMs.accumulateAndGet(ms) { a, b -> maxOf(a, b) }
    }
}
