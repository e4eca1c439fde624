package unnamed

interface SendChannel<E> {
    fun invokeOnClose(
        handler: (cause: Throwable?) -> Unit
    )

    /**
     * Attempts to send [element] without suspending and returns the outcome of the attempt.
     */
    fun trySendNonSuspending(element: E): Any

    suspend fun send(element: E)

    /**
     * cause defaults to null, so close() can be called with no argument.
     */
    fun close(
        cause: Throwable? = null
    ): Boolean

    val isClosedForSend: Boolean
}
