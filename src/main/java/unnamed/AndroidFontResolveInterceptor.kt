/*
 * Adds a fixed adjustment to a font weight and clamps the result to 1..1000; an adjustment of 0 or
 * Int.MAX_VALUE returns the input weight.
 */
package unnamed

internal data class AndroidFontResolveInterceptor(
    private val fontWeightAdjustment: Int
) : FontResolveInterceptor {
    override fun adjustFontWeight(fontWeight: FontWeightValue): FontWeightValue {
        // 0 and Int.MAX_VALUE leave the weight unchanged
        return if (fontWeightAdjustment != 0 && fontWeightAdjustment != Int.MAX_VALUE) {
            // For example, weight 950 with adjustment 100 gives 1050, which is clamped to 1000.
            val weight = (fontWeight.weight() + fontWeightAdjustment).coerceIn(
                minimumValue = 1,
                maximumValue = 1000
            )
            FontWeightValue(weight)
        } else {
            fontWeight
        }
    }
}
