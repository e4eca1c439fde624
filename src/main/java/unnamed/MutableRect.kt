/*
 * Float rectangle that is clipped in place by another rectangle and tested for emptiness.
 */
package unnamed

import kotlin.math.max
import kotlin.math.min

class MutableRect(
    var left: Float,
    var top: Float,
    var right: Float,
    var bottom: Float,
) {
    /**
     * Keeps only the overlap, e.g. (0,0,10,10) with (5,5,20,20) gives (5,5,10,10); disjoint inputs
     * leave left >= right or top >= bottom, which isEmpty reports.
     */
    fun intersect(
        newLeft: Float,
        newTop: Float,
        newRight: Float,
        newBottom: Float,
    ) {
        left = max(newLeft, this.left)
        top = max(newTop, this.top)
        right = min(newRight, this.right)
        bottom = min(newBottom, this.bottom)
    }

    fun isEmpty(): Boolean = left >= right || top >= bottom

    fun set(
        newLeft: Float,
        newTop: Float,
        newRight: Float,
        newBottom: Float,
    ) {
        this.left = newLeft
        this.top = newTop
        this.right = newRight
        this.bottom = newBottom
    }

    override fun toString(): String = "MutableRect(${left.niceStr(1)}, ${top.niceStr(1)}, ${right.niceStr(1)}, ${bottom.niceStr(1)})"
}
