package unnamed

/**
 * Static forwarders to CharJvmHelpers, so Java can call my0.a and my0.c.
 */
class my0 : CharHelpers() {
    companion object {
        @JvmStatic
        fun a(value: Int): Int = CharJvmHelpers.checkRadix(value)

        @JvmStatic
        fun c(ch: Char): Boolean = CharJvmHelpers.isWhitespace(ch)
    }
}
