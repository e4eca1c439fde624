package unnamed

/**
 * The id of a work spec run, as the work launcher takes it.
 */
typealias taa = WorkSpecId
