package unnamed

/**
 * A job that child jobs attach to, so that they learn of its cancellation.
 */
interface ParentJob
