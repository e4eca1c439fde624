package unnamed

/**
 * Strips leading and trailing runs of non-word characters and replaces the inner runs with underscores.
 */
fun String.sanitize(): String {
    // Trims the edges first, so only inner runs become underscores. For example, "--a b!" becomes
    // "a_b", and an all-symbol string becomes "".
    return this
        .replace(Regex("^[^a-zA-Z0-9_]+"), "")
        .replace(Regex("[^a-zA-Z0-9_]+$"), "")
        .replace(Regex("[^a-zA-Z0-9_]+"), "_")
}
