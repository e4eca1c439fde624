package unnamed

import kotlinx.coroutines.CancellableContinuation

/**
 * A dispatcher that can resume a coroutine after a delay without blocking a thread.
 */
interface Delay {
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)
}

/**
 * The way delays are carried out when the coroutine's own dispatcher cannot delay.
 */
interface DelayStrategy : Delay

/**
 * Carries out delays on one daemon scheduler thread, resuming the coroutine there.
 */
internal class FallbackExecutor private constructor() : DelayStrategy {
    private val scheduler = java.util.concurrent.Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "kotlinx.coroutines.DefaultExecutor").apply { isDaemon = true }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val future = scheduler.schedule(
            { continuation.resumeWith(kotlin.Result.success(Unit)) },
            timeMillis,
            java.util.concurrent.TimeUnit.MILLISECONDS
        )
        continuation.invokeOnCancellation { future.cancel(false) }
    }

    companion object {
        @JvmStatic
        val instance: FallbackExecutor by lazy { FallbackExecutor() }
    }
}

/**
 * The app's main-thread dispatcher; where the main looper exists it also carries out delays there.
 */
interface MainDispatcherHandle

/**
 * Main-thread delays through a handler on the main looper.
 */
internal class LooperMainDispatcher(private val looper: android.os.Looper?) : MainDispatcherHandle, DelayStrategy {
    private val handler by lazy { android.os.Handler(looper!!) }

    val isAvailable: Boolean get() = looper != null

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val resume = Runnable { continuation.resumeWith(kotlin.Result.success(Unit)) }
        handler.postDelayed(resume, timeMillis)
        continuation.invokeOnCancellation { handler.removeCallbacks(resume) }
    }
}

/**
 * Gives the main dispatcher.
 */
internal object DispatcherRegistry {
    fun main(): MainDispatcherHandle = LooperMainDispatcher(android.os.Looper.getMainLooper())
}

/**
 * Tells whether a main dispatcher can really run work.
 */
internal object MainDispatcherChecks {
    fun isMissing(dispatcher: MainDispatcherHandle): Boolean =
        dispatcher is LooperMainDispatcher && !dispatcher.isAvailable
}

/**
 * Reads settings from the JVM's system properties.
 */
internal object SystemProps {
    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        val value = try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        } ?: return defaultValue
        return value.toBooleanStrictOrNull() ?: defaultValue
    }
}
