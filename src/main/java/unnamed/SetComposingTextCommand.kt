/*
 * An edit command that carries an annotated string and a new cursor position. It can also be built
 * from plain text.
 */
package unnamed

class SetComposingTextCommand(
    val annotatedString: AnnotatedString,
    val newCursorPosition: Int
) : TextEditCommand {
    constructor(text: String, newCursorPosition: Int) :
        this(AnnotatedString(text), newCursorPosition)

    /**
     * Equality and hashCode use only the plain text and the cursor position. Two commands whose
     * annotatedString objects differ but share the same text compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingTextCommand) return false

        if (text != other.text) return false
        if (newCursorPosition != other.newCursorPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + newCursorPosition
        return result
    }

    val text: String get() = annotatedString.text

    override fun toString(): String {
        return "SetComposingTextCommand(text='${text}', newCursorPosition=$newCursorPosition)"
    }
}
