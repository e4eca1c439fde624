/*
 * Removes a view's render effect by setting it to null.
 */
package unnamed

import android.view.View

object RenderEffectUtils {
    fun clearRenderEffect(
        view: View,
        target: RenderTarget
    ) {
        view.setRenderEffect(null)
    }

}
