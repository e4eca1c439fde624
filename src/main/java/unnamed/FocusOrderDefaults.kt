/*
 * Holds an optional Boolean that g() returns; g() throws IllegalStateException while the value is
 * unset or after clear().
 */
package unnamed

object FocusOrderDefaults : androidx.compose.ui.focus.FocusOrderSource {
    var cachedValue: Boolean? = null
    fun hasValue(): Boolean = cachedValue != null
    private fun getValue(): Boolean = cachedValue ?: error("Required value was null.")
    fun clear() { cachedValue = null }

    override fun g(): Boolean = getValue()
}
