package unnamed

/**
 * Character helpers: a(radix) checks a number base, c(ch) tells whitespace.
 */
open class CharJvmHelpers {
    companion object {
        /** Returns radix when it is a valid base, 2 to 36, and throws otherwise. */
        @JvmStatic
        fun a(radix: Int): Int {
            if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
                throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
            }
            return radix
        }

        @JvmStatic
        fun c(ch: Char): Boolean = Character.isWhitespace(ch) || Character.isSpaceChar(ch)
    }
}
