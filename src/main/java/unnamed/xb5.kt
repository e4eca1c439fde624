package unnamed

/**
 * Holds the one app started from a declaration: a() gives the holder, a(declaration) starts it.
 */
class xb5 {
    var app: rb5? = null

    /** Starts the app once; a second start is refused while one is running. */
    @Synchronized
    fun a(appDeclaration: rb5.() -> Unit): rb5 {
        check(app == null) { "An application is already started" }
        val started = rb5()
        app = started
        started.appDeclaration()
        return started
    }

    companion object {
        private val INSTANCE = xb5()

        @JvmStatic
        fun a(): xb5 = INSTANCE
    }
}
