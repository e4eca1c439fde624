package unnamed

/**
 * A text size packed in one Long: the unit type in the high 32 bits and the float value's bits in
 * the low 32 bits.
 */
data class TextUnit(val packedValue: Long) {
    val rawType: Long get() = packedValue and 0xFF00000000L

    val value: Float get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
}
