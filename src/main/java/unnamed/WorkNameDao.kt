/*
 * Looks up work names by work spec id and inserts new ones.
 */
package unnamed

import androidx.work.impl.model.WorkName

interface WorkNameDao {
    fun getWorkNamesBySpecId(workSpecId: String): List<String>

    fun insert(workName: WorkName)
}
