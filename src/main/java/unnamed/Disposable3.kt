/*
 * Declares a single dispose operation for objects that can be torn down.
 */
package unnamed

interface Disposable3 {
    fun dispose()
}
