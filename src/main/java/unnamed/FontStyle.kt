/*
 * An Int-backed font style with NORMAL as 0 and ITALIC as 1; any other value prints as Invalid.
 */
package unnamed

inline class FontStyle(val value: Int) {
  companion object {
    val NORMAL = FontStyle(0)
    val ITALIC = FontStyle(1)
  }

  override fun toString() = when (this) {
    NORMAL -> "Normal"
    ITALIC -> "Italic"
    else -> "Invalid"
  }
}
