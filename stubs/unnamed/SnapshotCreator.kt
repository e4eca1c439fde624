/*
 * Stands in for the session replay SDK's view capture, which the first commit does not have: it walks a root
 * view's visible views and makes a node of each, with its place relative to the root, size, alpha, transform,
 * text, class, background and (for images) a screenshotter; WebViews get the recording script.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference

class SnapshotCreator(
    val logger: AnalyticsLogger,
    val viewCache: PreDrawTracker,
    val nodeMirror: NodeMirror,
    val webViewManager: WebViewSessionReplay,
) {
    /** The scale that captured images are drawn at; none are taken while it is 0. */
    var scaleFactor: Float = 1f

    /** The root view's place on the screen; nodes are placed relative to it. */
    var rootViewBounds: ViewBounds? = null

    fun create(view: View): ViewNode? {
        val origin = IntArray(2)
        view.getLocationOnScreen(origin)
        return capture(view, origin[0] - (rootViewBounds?.left ?: 0), origin[1] - (rootViewBounds?.top ?: 0))
    }

    private fun capture(view: View, originX: Int, originY: Int): ViewNode? {
        if (view.visibility != View.VISIBLE) {
            return null
        }
        val start = System.currentTimeMillis()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val id = nodeMirror.idOf(view)
        val cssClass = when (view) {
            is ImageButton -> NodeType.ImageButton.value
            is ImageView -> NodeType.ImageNode.value
            else -> null
        }
        val screenshotter = if (view is ImageView && scaleFactor > 0f) screenshotterOf(view, id) else null
        if (view is WebView) {
            webViewManager.attachTo(view, id)
        }
        val transform = view.matrix.takeUnless { it.isIdentity }?.let { android.graphics.Matrix(it) }
        val node = ViewNode(
            id, view.javaClass.name, (view as? TextView)?.text?.toString(), null, view.isClickable,
            if (view is WebView) "iframe" else "div",
            location[0] - originX, location[1] - originY, view.alpha, view.width, view.height, 0, 0, transform,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, (view as? android.widget.Checkable)?.isChecked ?: false, null, cssClass,
            NodeAttributes(0L, view.background, screenshotter), null, null,
        )
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                capture(view.getChildAt(i), originX, originY)?.let { node.addChild(it, -1) }
            }
        }
        node.styleSet?.value = System.currentTimeMillis() - start
        return node
    }

    /** The view's cached screenshotter, or a new one when there is none or the view has drawn since. */
    private fun screenshotterOf(view: ImageView, id: Int): ViewScreenshotter {
        val cached = viewCache.viewCache.get(id) as? ViewScreenshotter
        if (cached != null && !cached.isCapturing) {
            return cached
        }
        val screenshotter = ViewScreenshotter(WeakReference(view), logger, false, System.currentTimeMillis())
        viewCache.viewCache.put(id, screenshotter)
        viewCache.observeView(view, id)
        return screenshotter
    }
}
