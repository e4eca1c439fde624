/*
 * Passes a merge function of two integers unchanged to the Merger base class.
 */
package unnamed

class MergeOperator(merger: (Int, Int) -> Int) : Merger(merger)
