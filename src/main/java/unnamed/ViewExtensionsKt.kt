package unnamed

import android.view.View

/**
 * Only paint is flagged here; no measure or layout request is made.
 */
internal fun View.invalidateView() {
    // Asks the layout node of this view to repaint.
    layoutNodes(view = this).markNeedsUpdatePaint()
}
