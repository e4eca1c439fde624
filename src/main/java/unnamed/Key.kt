package unnamed

/**
 * A keyboard key, known by its Android key code.
 */
data class Key(val nativeKeyCode: Int)
