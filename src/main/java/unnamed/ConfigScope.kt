package unnamed

/**
 * The scope in which a ConfigurableBuilder configures its node.
 */
interface ConfigScope
