package unnamed

/**
 * Whether a key event is a press, a release or neither.
 */
enum class KeyEventType {
    Unknown,
    KeyDown,
    KeyUp,
}
