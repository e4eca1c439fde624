/*
 * Path operations: clearing, shape checks, adding rectangles, combining two paths.
 */
package unnamed

interface Path {
	fun reset()
	fun isEmpty(): Boolean
	fun isConvex(): Boolean
	fun addRoundRect(roundRect: RoundRect)
	fun addRect(rect: Rect2)
	fun combine(path1: Path, path2: Path, operation: Int): Boolean
}
