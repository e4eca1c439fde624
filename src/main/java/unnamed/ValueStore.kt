package unnamed

/**
 * A store of values of type T; defaultFlag is the flag that a value it has not stored reads as.
 */
open class ValueStore<T>(val defaultFlag: Boolean)
