/*
 * Exposes data as a Flow and returns the result of suspending transforms.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface TransformableDataSource<T> {
    val data: Flow<T>
    suspend fun transformData(transform: suspend T.() -> T) : T
}
