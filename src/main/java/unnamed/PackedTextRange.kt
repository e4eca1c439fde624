package unnamed

/**
 * A text range packed in one Long: start in the high 32 bits, end in the low 32 bits.
 */
object PackedTextRange {
    fun of(packed: Long): Long = packed

    fun start(range: Long): Int = (range shr 32).toInt()

    fun end(range: Long): Int = (range and 0xFFFFFFFFL).toInt()
}
