/*
 * Helpers for android.graphics.Paint: a factory with anti-aliasing, bitmap filtering and dithering
 * on, and setters that convert alpha, color and style.
 */
package unnamed

import android.graphics.Paint
import kotlin.math.round

internal fun createPath(): DrawPath = DrawPathImpl()

internal fun Paint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

internal fun Paint.setAlpha(value: Float) {
    // Maps 0..1 to 0..255, so 0.5 gives round(127.5) = 128.
    alpha = round(value * 255.0f).toInt()
}

internal fun Paint.setNativeColor(value: Long) {
    color = ColorConversions.toArgb(value)
}

internal fun Paint.setStrokeWidth(value: Float) {
    strokeWidth = value
}

internal fun Paint.setNativeStyle(value: PaintStyle) {
    style = when (value) {
        PaintStyle.stroke -> Paint.Style.STROKE
        else -> Paint.Style.FILL
    }
}
