/*
 * Stores the fully drawn reporter owner in the view's tags under a fixed resource id.
 */
package unnamed

import android.view.View

internal fun View.setFullyDrawnReporterOwner(fullyDrawnReporterOwner: FullyDrawnReporterOwner) {
    setTag(ResourceIds.report_drawn, fullyDrawnReporterOwner)
}
