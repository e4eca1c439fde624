/*
 * Marker for functions of five typed parameters returning R; declares no invoke.
 */
package unnamed

interface FiveArgFunction<P1, P2, P3, P4, P5, R> : kotlin.Function<R>
