/*
 * A coroutine Job that can also be linked to a ParentJob.
 */
package unnamed

import kotlinx.coroutines.Job

interface ParentJobAware : Job {

    fun attachParentJob(parentJob: ParentJob)
}
