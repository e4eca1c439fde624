package unnamed

/**
 * Formats string resources for code without a Context of its own, through the application
 * context. Kotlin calls StringResources.getString, Java StringResources.StringFormatter.getString.
 */
class StringResources private constructor() {
    companion object StringFormatter {
        fun getString(resId: Int, vararg formatArgs: Any?): String =
            AppContextHolder.require().getString(resId, *formatArgs)
    }
}
