package unnamed

/**
 * A module: the factories it registers, each under the keys that IndexKeys builds.
 */
class FactoryModule {
    val mappings = HashMap<String, DefinitionInstanceFactory<*>>()

    /** Registers factory under mapping; without allowOverride a key already taken is refused. */
    fun saveMapping(mapping: String, factory: DefinitionInstanceFactory<*>, allowOverride: Boolean) {
        check(allowOverride || !mappings.containsKey(mapping)) { "Already existing definition for $mapping" }
        mappings[mapping] = factory
    }
}
