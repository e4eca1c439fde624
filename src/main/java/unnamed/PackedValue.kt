package unnamed

/**
 * A value packed into one Long; the default value packs nothing, all bits clear.
 */
@JvmInline
value class PackedValue(val packed: Long) {
    companion object {
        fun defaultValue(): PackedValue = PackedValue(0L)
    }
}
