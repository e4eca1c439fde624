package unnamed

object DslEntry {
    /**
     * Static entry for Java; passes appDeclaration to xb5.a().a.
     */
    @JvmStatic
    fun createApp(appDeclaration: (rb5.() -> Unit)): rb5 {
        return xb5.a().a(appDeclaration)
    }
}
