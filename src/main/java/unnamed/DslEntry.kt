package unnamed

import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext

object DslEntry {
    /**
     * Static entry for Java; passes appDeclaration to GlobalContext.startKoin.
     */
    @JvmStatic
    fun createApp(appDeclaration: (KoinApplication.() -> Unit)): KoinApplication {
        return GlobalContext.startKoin(appDeclaration)
    }
}
