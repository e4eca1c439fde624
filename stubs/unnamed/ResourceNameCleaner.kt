/*
 * Stands in for the session replay SDK's cleaning of a node's text into a resource-like name, which the first
 * commit does not have: a package and type prefix ("app:id/") is dropped, then every character that a
 * resource name can't hold, then underscores at either end.
 */
package unnamed

object ResourceNameCleaner {
    @JvmField
    val firstPattern = Regex("^[\\w.]*:\\w+/")

    @JvmField
    val secondPattern = Regex("[^A-Za-z0-9_]")

    @JvmField
    val thirdPattern = Regex("^_+|_+$")

    @JvmField
    val replacement = ""
}
