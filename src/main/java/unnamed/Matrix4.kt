/*
 * Wraps a 16-float array as a column-major 4x4 matrix, identity by default, and applies it to
 * packed 2D points and to rectangles. transform runs each rect corner through transformPoint and
 * keeps their bounding box. setIdentity and translate write the array in place, so every copy of
 * this value sees the change.
 */
package unnamed

@JvmInline
public value class Matrix4(
    private val values: FloatArray = floatArrayOf(
        1f, 0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )
) {

    public companion object

    /** Helper method to transform a single point of content using de-projected coordinates */
    public fun transformPoint(point: Long): Long {
        val x = PointUnpacker.x(point)
        val y = PointUnpacker.y(point)
        // Perspective divide: w = m3·x + m7·y + m15, which is 1 for identity, so z is 1.
        var z = 1f / (values[3] * x + values[7] * y + values[15])
        if (z.isInfinite() || z.isNaN()) {
            // A zero divisor gives an infinite or undefined factor; use 0 instead.
            z = 0.0f
        }
        // For example, after translate(5f) on identity, m12 is 5 and w is 1, so point (2, 3) maps
        // to (7, 3).
        return PointPacker.pack(
            ((values[0] * x + values[4] * y + values[12]) * z),
            (z * (values[1] * x + values[5] * y + values[13]))
        )
    }

    /** Helper to transform a given rect by this [Matrix4] */
    public fun transform(rect: MutableRect) {
        val topLeft = transformPoint(PointPacker.pack(rect.left, rect.top))
        val bottomLeft = transformPoint(PointPacker.pack(rect.left, rect.bottom))
        val topRight = transformPoint(PointPacker.pack(rect.right, rect.top))
        val bottomRight = transformPoint(PointPacker.pack(rect.right, rect.bottom))

        // Rotation, flipping or perspective can reorder the corners, so each edge is the min or
        // max over all four mapped corners.
        rect.left = minOf(
            minOf(PointUnpacker.x(topLeft), PointUnpacker.x(bottomLeft)),
            minOf(PointUnpacker.x(topRight), PointUnpacker.x(bottomRight))
        )
        rect.top = minOf(
            minOf(PointUnpacker.y(topLeft), PointUnpacker.y(bottomLeft)),
            minOf(PointUnpacker.y(topRight), PointUnpacker.y(bottomRight))
        )
        rect.right = maxOf(
            maxOf(PointUnpacker.x(topLeft), PointUnpacker.x(bottomLeft)),
            maxOf(PointUnpacker.x(topRight), PointUnpacker.x(bottomRight))
        )
        rect.bottom = maxOf(
            maxOf(PointUnpacker.y(topLeft), PointUnpacker.y(bottomLeft)),
            maxOf(PointUnpacker.y(topRight), PointUnpacker.y(bottomRight))
        )
    }

    public fun setIdentity() {
        var i = 0
        while (i < 4) {
            var j = 0
            while (j < 4) {
                // Cell for column j, row i: the diagonal gets 1, every other cell 0.
                values[j * 4 + i] = if (i == j) 1.0f else 0.0f
                j += 1
            }
            i += 1
        }
    }

    /**
     * Post-multiplies by a translation: only the last column changes, becoming the matrix times
     * (tx, ty, tz, 1).
     */
    public fun translate(tx: Float = 0.0f, ty: Float = 0.0f, tz: Float = 0.0f) {
        val x = values[0] * tx + values[4] * ty + values[8] * tz + values[12]
        val y = values[1] * tx + values[5] * ty + values[9] * tz + values[13]
        val z = values[2] * tx + values[6] * ty + values[10] * tz + values[14]
        val w = values[3] * tx + values[7] * ty + values[11] * tz + values[15]
        values[12] = x
        values[13] = y
        values[14] = z
        values[15] = w
    }
}
