package unnamed

/**
 * Text as a text edit command carries it.
 */
data class AnnotatedString(val text: String)
