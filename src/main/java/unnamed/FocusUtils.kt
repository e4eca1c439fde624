/*
 * Sets a view's focusable mode and default focus-highlight flag in one call.
 */
package unnamed

import android.view.View

object FocusUtils {
    fun applyFocusSettings(view: View, focusable: Int, defaultFocusHighlightEnabled: Boolean) {
        view.focusable = focusable
        view.defaultFocusHighlightEnabled = defaultFocusHighlightEnabled
    }
}
