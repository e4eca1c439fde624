/*
 * Declares a single method that accepts content as a lambda receiving a Composer and an Int.
 */
package unnamed

interface ContentHost {
    fun setContent(content: (Composer, Int) -> Unit)
}
