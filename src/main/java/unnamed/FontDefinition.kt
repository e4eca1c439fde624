package unnamed

/**
 * A font as a font family lists it: its weight, its style (FontStyleValue) and how it is to be
 * loaded (LoadingStrategyValue).
 */
interface FontDefinition {
    val weight: FontWeightSpec
    val style: Int
    val loadingStrategy: Int
}

/**
 * The weight a font is declared with, from 1 to 1000.
 */
data class FontWeightSpec(val weight: Int)

/**
 * Axis values for a variable font.
 */
data class VariationSettings(val settings: Map<String, Float>)

/**
 * Font style values: 0 normal, 1 italic.
 */
object FontStyleValue {
    const val NORMAL = 0
    const val ITALIC = 1

    fun areEqual(first: Int, second: Int): Boolean = first == second

    fun hash(style: Int): Int = style.hashCode()

    fun describe(style: Int): String = when (style) {
        NORMAL -> "Normal"
        ITALIC -> "Italic"
        else -> "Invalid"
    }
}

/**
 * How a font is loaded: 0 blocking, 1 optional local, 2 async.
 */
object LoadingStrategyValue {
    const val BLOCKING = 0
    const val OPTIONAL_LOCAL = 1
    const val ASYNC = 2

    fun areEqual(first: Int, second: Int): Boolean = first == second

    fun hash(strategy: Int): Int = strategy.hashCode()

    fun describe(strategy: Int): String = when (strategy) {
        BLOCKING -> "Blocking"
        OPTIONAL_LOCAL -> "Optional"
        ASYNC -> "Async"
        else -> "Invalid(value=$strategy)"
    }
}
