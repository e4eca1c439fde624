package unnamed;

/**
 * What a render effect was applied for.
 */
public interface RenderTarget {
}
