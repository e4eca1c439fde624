/*
 * Declares an Exception subclass that carries only the message it is given.
 */
package unnamed

class MessageException3(msg: String): Exception(msg) {
}
