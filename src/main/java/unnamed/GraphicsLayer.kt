/*
 * Declares a drawable layer whose position, transform, alpha, shadow, clip and outline are set one
 * property at a time. Content is recorded through record with a canvas holder and an optional clip
 * path, and drawInto replays that content onto a canvas.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Path

interface GraphicsLayer {

    fun setScaleX(value: Float)

    fun setScaleY(value: Float)

    fun setTranslationX(value: Float)

    fun setOutline(outline: Outline?)

    fun setAmbientShadowColor(value: Int)

    fun setTranslationY(value: Float)

    fun setClipToBounds(value: Boolean)

    fun setSpotShadowColor(value: Int)

    val elevation: Float

    val left: Int

    fun setElevation(value: Float)

    val top: Int

    fun drawInto(canvas: Canvas)

    fun setRotationZ(value: Float)

    fun setRenderEffect(effect: LayerEffect?)

    fun setClipToOutline(value: Boolean)

    val alpha: Float

    val height: Int

    val width: Int

    fun setPosition(left: Int, top: Int, right: Int, bottom: Int): Boolean

    fun discardDisplayList()

    fun setRotationX(value: Float)

    fun offsetLeftAndRight(offset: Int)

    fun setCompositingStrategy(value: Int)

    fun isClipped(): Boolean

    fun hasDisplayList(): Boolean

    val right: Int

    /**
     * drawBlock runs with a DrawCanvas as its receiver to produce the recorded content.
     */
    fun record(canvasHolder: CanvasHolder, clipPath: Path?, drawBlock: DrawCanvas.() -> Unit)

    fun setPivotX(value: Float)

    fun isValid(): Boolean

    fun setPivotY(value: Float)

    fun setHasOverlappingRendering(hasOverlappingRendering: Boolean): Boolean

    fun setCameraDistance(value: Float)

    /**
     * Fills the matrix the caller passes in instead of returning a new one.
     */
    fun getMatrix(matrix: Matrix)

    fun setAlpha(value: Float)

    fun offsetTopAndBottom(offset: Int)

    val bottom: Int

    fun setRotationY(value: Float)
}
