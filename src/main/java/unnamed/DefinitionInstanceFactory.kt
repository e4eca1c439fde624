package unnamed

/**
 * Makes the instances of one definition; c() gives that definition.
 */
abstract class DefinitionInstanceFactory<T>(private val definition: BeanDefinition) {
    fun c(): BeanDefinition = definition
}
