package unnamed

/**
 * A frame where a walk up the caller frames stops: a dispatch lies between it and its callers.
 */
interface BoundaryFrame : StackFrame
