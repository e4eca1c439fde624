package unnamed

/**
 * Direction in which content is laid out horizontally.
 */
public enum class LayoutDirection {
    /**
     * Left to right.
     */
    Ltr,

    /**
     * Right to left.
     */
    Rtl
}
