/*
 * Adds an arity property that counts a reflected method's declared parameters.
 */
package unnamed

internal val java.lang.reflect.Method.arity: Int get() = parameterTypes.size
