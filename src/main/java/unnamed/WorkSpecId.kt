package unnamed

/**
 * Names one run of a work spec: its id and the generation of that spec.
 */
data class WorkSpecId(val workSpecId: String, val generation: Int = 0)
