/*
 * Exposes, as a JVM static, the value e38.b returns for 0.
 */
package unnamed

internal object DefaultsHelper {
    @JvmStatic
    fun defaultValue(): Int = e38.b(0)
}
