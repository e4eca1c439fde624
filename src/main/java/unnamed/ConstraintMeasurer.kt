/*
 * Declares one measuring operation that takes constraints as a Long and returns a MeasuredElement.
 */
package unnamed

interface ConstraintMeasurer {

    fun measure(constraints: Long): MeasuredElement
}
