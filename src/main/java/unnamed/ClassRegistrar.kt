/*
 * Updates the factory's definition with the given classes, then saves a mapping from each class's
 * index key to the factory in the module, and returns the same pair so calls can chain.
 */
package unnamed

import kotlin.reflect.KClass

object ClassRegistrar {
    @JvmStatic
    fun Pair<FactoryModule, DefinitionInstanceFactory<*>>.registerSerializers(classes: Array<KClass<*>>): Pair<FactoryModule, DefinitionInstanceFactory<*>> {
        val definition = second.c()
        definition.g(definition.f() + classes)

        classes.forEach { kClass ->
            val serializer = IndexKeys.indexKey(kClass, second.c().d(), second.c().e())
            first.saveMapping(serializer, second, true)
        }

        return this
    }
}
