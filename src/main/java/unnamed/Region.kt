/*
 * Two fixed regions; ordinal order follows declaration, US then EU.
 */
package unnamed

enum class Region {
    US,
    EU,
}
