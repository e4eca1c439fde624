/*
 * Declares a pair of hooks for the start and the finish of some work.
 */
package unnamed

interface Callbacks {

    fun onStart()

    fun onFinish()
}
