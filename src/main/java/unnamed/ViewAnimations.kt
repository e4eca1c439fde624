package unnamed

import android.view.View

/** Fades the view in from transparent and makes it visible. */
fun View.showAnimated() {
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(200L).start()
}

/** Fades the view out, then hides it. */
fun View.hideAnimated() {
    animate().cancel()
    animate().alpha(0f).setDuration(200L).withEndAction { visibility = View.GONE }.start()
}
