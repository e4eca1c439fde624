/*
 * Stands in for the session replay SDK's text matching of view filters, which the first commit does not have:
 * a text matches a pattern when the pattern is found anywhere in it.
 */
package unnamed

/** Decides whether a text matches. */
fun interface TextMatcher {
    fun matches(text: CharSequence): Boolean
}

/** Matches a text in which the regular expression is found. */
class RegexPattern(pattern: String) : TextMatcher {
    val regex = Regex(pattern)

    override fun matches(text: CharSequence): Boolean = regex.containsMatchIn(text)
}
