/*
 * Stands in for the session replay SDK's built-in view filters, which the first commit does not have: none,
 * every view, image views, and the view value that class-name filters read.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.amplitude.android.sessionreplay.filter.ViewFilter

/** Matches no view; combined with another filter it is that filter. */
object NoViewsFilter : ViewFilter {
    override fun matches(mobileViewNode: ViewNode, view: View): Boolean = false
    override fun or(other: ViewFilter): ViewFilter = other
}

/** Matches every view; combined with another filter it still matches every view. */
object AllViewsFilter : ViewFilter {
    override fun matches(mobileViewNode: ViewNode, view: View): Boolean = true
    override fun or(other: ViewFilter): ViewFilter = this
}

/** Matches image views. */
object ImageViewsFilter : ViewFilter {
    override fun matches(mobileViewNode: ViewNode, view: View): Boolean = view is ImageView
    override fun or(other: ViewFilter): ViewFilter = OrViewFilter(this, other)
}

/** The values of a view that filters match on. */
object ViewValueExtractors {
    /** The view's class name, as its node holds it. */
    @JvmField
    val className: (ViewNode, View?) -> String = { node, _ -> node.viewClassName }
}
