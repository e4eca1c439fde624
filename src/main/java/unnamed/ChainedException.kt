/*
 * An Exception that carries a message and always wraps a parent exception as its cause.
 */
package unnamed

class ChainedException(msg: String, parent: Exception) : Exception(msg, parent)
