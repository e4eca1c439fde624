package unnamed

/**
 * Makes the instances of one definition; c() gives that definition.
 */
abstract class sq4<T>(private val definition: BeanDefinition) {
    fun c(): BeanDefinition = definition
}
