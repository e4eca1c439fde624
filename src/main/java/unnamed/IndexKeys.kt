package unnamed

import kotlin.reflect.KClass

/**
 * Builds the key that a factory is registered under: the class name, the qualifier and the scope.
 */
object IndexKeys {
    @JvmStatic
    fun indexKey(kClass: KClass<*>, qualifier: Any?, scopeQualifier: Any): String =
        "${kClass.java.name}:${qualifier ?: ""}:$scopeQualifier"
}
