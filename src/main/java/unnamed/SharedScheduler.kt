package unnamed

/**
 * The scheduler that the default and the IO dispatchers share: the default dispatcher's.
 */
typealias SharedScheduler = DefaultDispatcher
