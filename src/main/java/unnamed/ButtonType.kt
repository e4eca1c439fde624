/*
 * Wraps an integer code as an inline type, with named constants for codes zero through six.
 */
package unnamed

@JvmInline
value class ButtonType(val value: Int) {
    companion object {
        val Button: ButtonType = ButtonType(0)
        val Checkbox: ButtonType = ButtonType(1)
        val Switch: ButtonType = ButtonType(2)
        val RadioButton: ButtonType = ButtonType(3)
        val Tab: ButtonType = ButtonType(4)
        val Image: ButtonType = ButtonType(5)
        val DropdownList: ButtonType = ButtonType(6)
    }

    /**
     * Each known code prints as its constant's name; any other code, such as 7 or -1, prints as
     * Unknown.
     */
    override fun toString(): String {
        return when (value) {
            0 -> "Button"
            1 -> "Checkbox"
            2 -> "Switch"
            3 -> "RadioButton"
            4 -> "Tab"
            5 -> "Image"
            6 -> "DropdownList"
            else -> "Unknown"
        }
    }
}
