/*
 * Contract for a disposable composition whose content is a lambda given a Composer and an Int.
 */
package unnamed

interface Composition {
    val isDisposed: Boolean

    fun dispose()

    fun setContent(content: (Composer, Int) -> Unit)
}
