package unnamed

/**
 * A font weight from 1 to 1000 (400 normal, 700 bold).
 */
data class FontWeightValue(private val value: Int) {
    init {
        require(value in 1..1000) { "Font weight can be in range [1, 1000]. Current value: $value" }
    }

    fun weight(): Int = value
}
