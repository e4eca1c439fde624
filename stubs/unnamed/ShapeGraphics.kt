/*
 * Stand-in for the parts of a UI toolkit's graphics layer (shapes, outlines, paths, canvas) that the app's
 * hit-test and canvas helpers (OutlineHitTestKt, Path2.kt, CanvasExtensionsKt) use under these names and that no
 * registry serves under them. Own code, not the toolkit's: only the members that those files use. Paths are
 * backed by android.graphics.Path.
 */
package unnamed

import android.graphics.RectF

/** A rectangle given by its edges. */
data class Rect2(val left: Float, val top: Float, val right: Float, val bottom: Float)

/** Corner radii packed in a Long: the x radius in the high 32 bits, the y radius in the low 32, as float bits. */
object CornerRadii {
    @JvmStatic
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    @JvmStatic
    fun y(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}

/** A rectangle with a radius pair (packed by [CornerRadii]) at each corner. */
data class RoundRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val topLeftCornerRadius: Long = 0L,
    val topRightCornerRadius: Long = 0L,
    val bottomRightCornerRadius: Long = 0L,
    val bottomLeftCornerRadius: Long = 0L,
) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top
}

/** The shape of a view's outline. */
sealed class Outline {
    class Rectangle(val rect: Rect2) : Outline()
    class Rounded(val roundRect: RoundRect) : Outline()
    class Generic(val path: Path2) : Outline()
}

/** How [Path2.op] combines two paths. */
enum class PathOp(val androidOp: android.graphics.Path.Op) {
    difference(android.graphics.Path.Op.DIFFERENCE),
    intersect(android.graphics.Path.Op.INTERSECT),
    union(android.graphics.Path.Op.UNION),
    xor(android.graphics.Path.Op.XOR),
    reverseDifference(android.graphics.Path.Op.REVERSE_DIFFERENCE),
}

/** A path that shapes are added to and that can be set to the combination of two others. */
interface Path2 {
    val isEmpty: Boolean
    fun reset()
    fun addRect(rect: Rect2)
    fun addRoundRect(roundRect: RoundRect)
    fun op(path1: Path2, path2: Path2, operation: PathOp): Boolean
}

/** Makes paths backed by android.graphics.Path. */
object PathFactory {
    @JvmStatic
    fun newPath(): Path2 = AndroidPath2()
}

/** A [Path2] on an android.graphics.Path. */
class AndroidPath2(val path: android.graphics.Path = android.graphics.Path()) : Path2 {
    override val isEmpty: Boolean get() = path.isEmpty

    override fun reset() = path.reset()

    override fun addRect(rect: Rect2) {
        path.addRect(RectF(rect.left, rect.top, rect.right, rect.bottom), android.graphics.Path.Direction.CCW)
    }

    override fun addRoundRect(roundRect: RoundRect) {
        val radii = floatArrayOf(
            CornerRadii.x(roundRect.topLeftCornerRadius), CornerRadii.y(roundRect.topLeftCornerRadius),
            CornerRadii.x(roundRect.topRightCornerRadius), CornerRadii.y(roundRect.topRightCornerRadius),
            CornerRadii.x(roundRect.bottomRightCornerRadius), CornerRadii.y(roundRect.bottomRightCornerRadius),
            CornerRadii.x(roundRect.bottomLeftCornerRadius), CornerRadii.y(roundRect.bottomLeftCornerRadius),
        )
        path.addRoundRect(
            RectF(roundRect.left, roundRect.top, roundRect.right, roundRect.bottom), radii, android.graphics.Path.Direction.CCW,
        )
    }

    override fun op(path1: Path2, path2: Path2, operation: PathOp): Boolean =
        path.op((path1 as AndroidPath2).path, (path2 as AndroidPath2).path, operation.androidOp)
}

/** The paint that a [Canvas2] draws with. */
interface Paint2

/** A drawing surface: rectangles, and clips by a path or a rectangle (clip operations as [DirectionValue] gives them). */
interface Canvas2 {
    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint2)
    fun clipPath(path: Path2, clipOp: Int)
    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int)
}

/** Clip operations: keep what lies outside the new shape (difference) or inside it (intersect, the default). */
class DirectionValue {
    fun getDifference(): Int = 0

    fun getEnd(): Int = 1

    companion object {
        @JvmField
        val companion = DirectionValue()
    }
}
