package unnamed

/**
 * Character helpers: checkRadix(radix) checks a number base, isWhitespace(ch) tells whitespace.
 */
open class CharJvmHelpers {
    companion object {
        /** Returns radix when it is a valid base, 2 to 36, and throws otherwise. */
        @JvmStatic
        fun checkRadix(radix: Int): Int {
            if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
                throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
            }
            return radix
        }

        @JvmStatic
        fun isWhitespace(ch: Char): Boolean = Character.isWhitespace(ch) || Character.isSpaceChar(ch)
    }
}
