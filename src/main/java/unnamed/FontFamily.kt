package unnamed

/**
 * A family of fonts; canLoadSynchronously tells whether its typefaces can be had without waiting.
 */
abstract class FontFamily(val canLoadSynchronously: Boolean)
