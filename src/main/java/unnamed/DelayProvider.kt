/*
 * Chooses once, when the object initializes, which DelayStrategy getMainDelay returns. It uses the
 * main dispatcher if the kotlinx.coroutines.main.delay property is set and the dispatcher
 * qualifies, and FallbackExecutor.instance otherwise.
 */
package unnamed

internal object DelayProvider {
    private val mainDelay: DelayStrategy
    private val delayEnabled: Boolean = SystemProps.getBoolean(
        "kotlinx.coroutines.main.delay",
        false
    )

    fun getMainDelay(): DelayStrategy {
        return mainDelay
    }

    private fun createMainDelay(): DelayStrategy {
        if (!delayEnabled) return FallbackExecutor.instance
        val mainDispatcher: MainDispatcherHandle = DispatcherRegistry.main()
        return if (!MainDispatcherChecks.isMissing(mainDispatcher) && mainDispatcher is DelayStrategy) {
            (mainDispatcher as DelayStrategy)
        } else {
            FallbackExecutor.instance
        }
    }

    /**
     * This block must follow delayEnabled's initializer, because initializers run in declaration
     * order.
     */
    init {
        mainDelay = createMainDelay()
    }
}
