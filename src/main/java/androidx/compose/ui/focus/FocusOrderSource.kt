package androidx.compose.ui.focus

/**
 * The app's source of a focus-order setting: g() gives its current value.
 */
interface FocusOrderSource {
    fun g(): Boolean
}
