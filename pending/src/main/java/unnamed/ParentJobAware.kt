package unnamed

/**
 * A Job that can be handed the parent job it belongs to.
 */
interface ParentJobAware : Job {

    fun attachParentJob(parentJob: ParentJob)
}
