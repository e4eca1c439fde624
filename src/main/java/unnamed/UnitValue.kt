/*
 * A singleton object that prints itself exactly as kotlin.Unit does.
 */
package unnamed

public object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
