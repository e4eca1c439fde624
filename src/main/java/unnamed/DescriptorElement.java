package unnamed;

/**
 * Marker of an element of the descriptor tree.
 */
public interface DescriptorElement {
}
