/*
 * Throws IllegalArgumentException when parallelism is below 1; for example, 0 fails and 1 passes.
 */
package unnamed

fun requirePositive(parallelism: Int) = require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
