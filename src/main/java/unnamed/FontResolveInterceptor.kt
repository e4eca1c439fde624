package unnamed

/**
 * Adjusts a font request before it is resolved, such as its weight for the system's bold-text setting.
 */
interface FontResolveInterceptor {
    fun adjustFontWeight(fontWeight: FontWeightValue): FontWeightValue
}
