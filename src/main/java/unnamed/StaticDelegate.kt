package unnamed

/**
 * Static forwarders to ny0, so Java can call my0.a and my0.c.
 */
class my0 : oy0() {
    companion object {
        @JvmStatic
        fun a(value: Int): Int = ny0.a(value)

        @JvmStatic
        fun c(ch: Char): Boolean = ny0.c(ch)
    }
}
