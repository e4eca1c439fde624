package unnamed

fun packFloat(value: Float, type: Long): TextUnit {
    return makeTextUnit(type, value)
}

/**
 * Packs this [Int] into a [TextUnit] with the unit type 0x1_0000_0000.
 */
fun Int.packSp(): TextUnit {
    // 4294967296 is 1 shl 32, so 16 packs to 0x1_4180_0000.
    return makeTextUnit(4294967296L, this.toFloat())
}

// The unit type occupies the high bits, the float's raw bits the low 32 bits.
fun makeTextUnit(unitType: Long, v: Float) =
        TextUnit(unitType or (v.toBits().toLong() and 0xFFFFFFFFL))
