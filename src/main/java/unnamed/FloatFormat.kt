package unnamed

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * The float rounded to the given number of decimals, without trailing zeros after one decimal.
 */
fun Float.niceStr(digits: Int): String {
    if (isNaN() || isInfinite()) return toString()
    val scale = 10.0.pow(digits)
    val rounded = (this * scale).roundToLong() / scale
    return rounded.toString()
}
