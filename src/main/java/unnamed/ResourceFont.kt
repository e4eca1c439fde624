/*
 * Describes a font loaded by resource ID, with weight, style and loading strategy, and gives it
 * value equality. Style and loading strategy are plain Ints that are compared, hashed and printed
 * through FontStyleValue and LoadingStrategyValue rather than directly.
 */
package unnamed

class ResourceFont(
    val resId: Int,
    override val weight: FontWeightSpec,
    override val style: Int,
    override val loadingStrategy: Int,
) : FontDefinition {
    /**
     * Always null, so it never tells two instances apart in equals, and it adds the hash of null,
     * 0, in hashCode. toString leaves it out.
     */
    val variationSettings: VariationSettings?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceFont) return false

        if (resId != other.resId) return false
        if (weight != other.weight) return false
        if (!FontStyleValue.areEqual(style, other.style)) return false
        if (variationSettings != other.variationSettings) return false
        if (!LoadingStrategyValue.areEqual(loadingStrategy, other.loadingStrategy)) return false

        return true
    }

    /**
     * Mixes the same members that equals compares, so any new field must go into both to keep
     * equal objects hashing alike.
     */
    override fun hashCode(): Int {
        var result = resId
        result = 31 * result + weight.hashCode()
        result = 31 * result + FontStyleValue.hash(style)
        result = 31 * result + LoadingStrategyValue.hash(loadingStrategy)
        result = 31 * result + variationSettings.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceFont(resId=$resId, weight=$weight, style=${FontStyleValue.describe(style)}, " +
            "loadingStrategy=${LoadingStrategyValue.describe(loadingStrategy)})"
    }
}
