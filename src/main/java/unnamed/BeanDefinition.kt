package unnamed

import kotlin.reflect.KClass

/**
 * How a registered instance is defined: d() its qualifier, e() the qualifier of its scope, f() the
 * further types it is bound to, which g(types) replaces.
 */
class BeanDefinition(private val qualifier: Any?, private val scopeQualifier: Any) {
    private var secondaryTypes: List<KClass<*>> = emptyList()

    fun d(): Any? = qualifier

    fun e(): Any = scopeQualifier

    fun f(): List<KClass<*>> = secondaryTypes

    fun g(types: List<KClass<*>>) {
        secondaryTypes = types
    }
}
