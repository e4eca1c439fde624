/*
 * Stands in for the composed-UI toolkit's layout tree that the session replay SDK reads by reflection
 * (LayoutPositionReader) and that neither the first commit nor a served library has under these names: a
 * layout node holds its layout delegate in the field "layoutDelegate", whose outer node has the node's
 * coordinates in the window.
 */
package unnamed

/** A node of a composed layout. */
class LayoutTreeNode(@JvmField val layoutDelegate: NodeLayoutDelegate?) {
    companion object
}

/** Measures and places a layout node; its outer node is the node as placed. */
class NodeLayoutDelegate(val outerNode: PlacedNode)

/** A placed layout node and where it lies. */
class PlacedNode(val coordinates: NodeCoordinates)

/** A placed node's top-left corner in the window, and its size. */
class NodeCoordinates(val left: Float, val top: Float, val width: Float, val height: Float)

/** The bounds of placed nodes. */
object BoundsHelper {
    @JvmStatic
    fun toRect(coordinates: NodeCoordinates): Rect2 =
        Rect2(coordinates.left, coordinates.top, coordinates.left + coordinates.width, coordinates.top + coordinates.height)
}
