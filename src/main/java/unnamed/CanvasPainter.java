package unnamed;

/**
 * A frame drawn from a resource that must be loaded before the first draw.
 */
public interface CanvasPainter extends BorderPatternStyle {
}
