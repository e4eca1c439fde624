package unnamed

/**
 * A path to draw, backed by a platform path.
 */
interface DrawPath {
    val internalPath: android.graphics.Path
}

/**
 * The DrawPath made by createPath: a fresh platform path.
 */
class DrawPathImpl(override val internalPath: android.graphics.Path = android.graphics.Path()) : DrawPath

/**
 * Whether a shape is filled or only outlined.
 */
enum class PaintStyle {
    fill,
    stroke,
}
