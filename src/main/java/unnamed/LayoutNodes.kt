package unnamed

import android.view.View
import java.util.WeakHashMap

private val viewLayoutNodes = WeakHashMap<View, LayoutNode>()

/**
 * The layout node that stands for view in the layout tree, made on its first use and kept while
 * the view lives.
 */
fun layoutNodes(view: View): LayoutNode = synchronized(viewLayoutNodes) {
    viewLayoutNodes.getOrPut(view) { LayoutNode() }
}
