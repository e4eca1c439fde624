package unnamed

/**
 * Does the consistency check for the RoundRect, which is used for hit testing of Rounded
 * Corners.
 *
 * This checks that the [RoundRect] radii conform to the following:
 * - {topLeftCorner} + {topRightCorner} <= width
 * - {bottomLeftCorner} + {bottomRightCorner} <= width
 * - {topLeftCorner} + {bottomLeftCorner} <= height
 * - {topRightCorner} + {bottomRightCorner} <= height
 */
private fun RoundRect.isRoundRectConsistent(): Boolean {
    // Sums the radii along each edge. For example, width 100 with top radii 60 and 50 gives 110,
    // which is inconsistent.
    return CornerRadii.x(topLeftCornerRadius) + CornerRadii.x(topRightCornerRadius) <= width &&
            CornerRadii.x(bottomLeftCornerRadius) + CornerRadii.x(bottomRightCornerRadius) <= width &&
            CornerRadii.y(topLeftCornerRadius) + CornerRadii.y(bottomLeftCornerRadius) <= height &&
            CornerRadii.y(topRightCornerRadius) + CornerRadii.y(bottomRightCornerRadius) <= height
}

/**
 * Returns true if the x and y coordinates are contained within the outline specified, using
 * the [tmpTouchPointPath] or [tmpOpPath] to do shape operations.
 */
internal fun hitTestOutline(
    outline: Outline,
    x: Float,
    y: Float,
    tmpTouchPointPath: Path2?,
    tmpOpPath: Path2?
): Boolean {
    return when (outline) {
        is Outline.Rectangle -> contains(outline.rect, x, y)
        is Outline.Rounded -> hitTestRoundRect(
            outline, x, y, tmpTouchPointPath, tmpOpPath
        )
        is Outline.Generic -> hitTestPath(outline.path, x, y, tmpTouchPointPath, tmpOpPath)
    }
}

/**
 * Either temp path may be null, and a new path is created in its place. Both paths are reset
 * before returning, so callers can reuse the same instances.
 */
internal fun hitTestPath(
    path: Path2,
    x: Float,
    y: Float,
    tmpTouchPointPath: Path2?,
    tmpOpPath: Path2?
): Boolean {
    // Create a tiny rectangle around the touch point and check if this Path's
    // intersection with the point is non empty.
    val point = 0.005f
    // Intersection needs an area rather than a point, so this is a 0.01-wide square centred on the
    // touch.
    val touchPointBoundingBox =
        Rect2(x - point, y - point, x + point, y + point)
    val touchPointPath = tmpTouchPointPath ?: PathFactory.newPath()
    touchPointPath.addRect(touchPointBoundingBox)
    val opPath = tmpOpPath ?: PathFactory.newPath()
    opPath.op(path, touchPointPath, PathOp.intersect)
    val isEmpty = opPath.isEmpty
    opPath.reset()
    touchPointPath.reset()
    return !isEmpty
}

/**
 * Left and top edges are inclusive and right and bottom exclusive, so rects that share an edge
 * never both claim it.
 */
internal fun contains(rect: Rect2, x: Float, y: Float): Boolean =
    x >= rect.left && x < rect.right &&
            y >= rect.top && y < rect.bottom

private fun hitTestRoundRect(
    outline: Outline.Rounded,
    x: Float,
    y: Float,
    touchPointPath: Path2?,
    opPath: Path2?
): Boolean {
    val roundRect = outline.roundRect

    // First quick reject if the point is x/y inclusive outside of the bounding box
    if (x < roundRect.left || x >= roundRect.right
        || y < roundRect.top || y >= roundRect.bottom
    ) {
        return false
    }

    // Overlapping radii break the per-corner ellipse test below, so the point is tested against
    // the rounded path instead.
    if (!roundRect.isRoundRectConsistent()) {
        val path = opPath ?: PathFactory.newPath()
        path.addRoundRect(roundRect)
        return hitTestPath(path, x, y, touchPointPath, opPath)
    }

    val topLeft = roundRect.left + CornerRadii.x(roundRect.topLeftCornerRadius)
    val topLeftCornerY = roundRect.top + CornerRadii.y(roundRect.topLeftCornerRadius)

    val topRight = roundRect.right - CornerRadii.x(roundRect.topRightCornerRadius)
    val topRightCornerY = roundRect.top + CornerRadii.y(roundRect.topRightCornerRadius)

    val bottomRightX = roundRect.right - CornerRadii.x(roundRect.bottomRightCornerRadius)

    val bottomRightY = roundRect.bottom - CornerRadii.y(roundRect.bottomRightCornerRadius)
    val bottomLeftY = roundRect.bottom - CornerRadii.y(roundRect.bottomLeftCornerRadius)

    val bottomLeftCornerX = roundRect.left + CornerRadii.x(roundRect.bottomLeftCornerRadius)

    // A point in the box but outside every corner band lies along a straight edge and always hits.
    return when {
        x < topLeft && y < topLeftCornerY -> isInsideCornerEllipse(
            x, y, roundRect.topLeftCornerRadius, topLeft, topLeftCornerY
        )
        x < bottomLeftCornerX && y > bottomLeftY -> isInsideCornerEllipse(
            x,
            y,
            roundRect.bottomLeftCornerRadius,
            bottomLeftCornerX,
            bottomLeftY
        )
        x > topRight && y < topRightCornerY -> isInsideCornerEllipse(
            x, y, roundRect.topRightCornerRadius, topRight, topRightCornerY
        )
        x > bottomRightX && y > bottomRightY -> isInsideCornerEllipse(
            x, y, roundRect.bottomRightCornerRadius, bottomRightX, bottomRightY
        )
        else -> true
    }
}

private fun isInsideCornerEllipse(
    x: Float,
    y: Float,
    cornerRadius: Long,
    centerX: Float,
    centerY: Float
): Boolean {
    // Translate the point to the circle space, and check if it's interior
    val xi = x - centerX
    val yi = y - centerY
    val rx = CornerRadii.x(cornerRadius)
    val ry = CornerRadii.y(cornerRadius)
    // Inside when (dx/rx)² + (dy/ry)² <= 1. For example, rx = ry = 10 and offset (6, 8) gives 0.36
    // + 0.64 = 1, which counts as inside. A zero radius never reaches here, because its corner
    // branch cannot match after the bounds reject.
    val left = (xi * xi) / (rx * rx) + (yi * yi) / (ry * ry)
    return left <= 1.0f
}
