/*
 * Builds BackEvent objects from touch position, progress and swipe edge, and reads each of those
 * values back through plain functions.
 */
package unnamed

import android.window.BackEvent

object BackEventHelper {
	fun createBackEvent(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent {
		return BackEvent(touchX, touchY, progress, swipeEdge)
	}

	fun getProgress(backEvent: BackEvent): Float {
		return backEvent.progress
	}

	fun getSwipeEdge(backEvent: BackEvent): Int {
		return backEvent.swipeEdge
	}

	fun getTouchX(backEvent: BackEvent): Float {
		return backEvent.touchX
	}

	fun getTouchY(backEvent: BackEvent): Float {
		return backEvent.touchY
	}
}
