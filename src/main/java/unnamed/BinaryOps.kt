/*
 * Defines shared integer min and max operations, plus an extension that applies any IntOperation
 * to two positions.
 */
package unnamed

import kotlin.math.max
import kotlin.math.min

internal val MIN_OPERATION: SimpleIntOperation =
    SimpleIntOperation(::min)



internal fun IntOperation.applyIntOperation(position1: Int, position2: Int): Int =
    operation(position1, position2)

internal val MAX_OPERATION: SimpleIntOperation =
    SimpleIntOperation(::max)
