package unnamed

/**
 * An operation that combines two ints into one.
 */
interface IntOperation {
    val operation: (Int, Int) -> Int
}

/**
 * An IntOperation given by a plain function.
 */
class SimpleIntOperation(override val operation: (Int, Int) -> Int) : IntOperation
