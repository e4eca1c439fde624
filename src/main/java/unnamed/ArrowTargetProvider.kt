/*
 * Gives an arrow connector its geometry: a fixed curvature and two points, set by pixel offsets
 * from each view's size, that link a label view to the fragment's filter chips view.
 */
package unnamed

import android.graphics.Point
import android.view.View
import com.brirotix.ui.components.ArrowConnectorView
import com.brirotix.ui.components.TextView

class ArrowTargetProvider(private val labelView: TextView, private val fragment: PhotosTimelineFragment) : ArrowConnectorView.ArrowDataProvider {
	override fun getStartView(): View? = labelView
	override fun getEndView(): View = fragment.filterChipsView!!
	override fun getCurvature(): Float = 0.1f
	/**
	 * The arrow starts 24 px past the label's right edge, at 60% of the label's height.
	 */
	override fun getStartPoint(): Point? = Point(labelView.width + 24, (labelView.height * 0.6).toInt())
	override fun getEndPoint(): Point? = Point((fragment.filterChipsView?.width ?: 0) - 64, 24)
}
