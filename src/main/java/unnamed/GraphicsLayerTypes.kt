package unnamed

/**
 * A render effect (blur, color filter...) set on a graphics layer.
 */
interface LayerEffect

/**
 * Holds the canvas that a graphics layer records its drawing into.
 */
interface CanvasHolder

/**
 * The canvas that a graphics layer's draw block draws on.
 */
interface DrawCanvas
