package unnamed;

/**
 * Marker of the descriptor of a property that another declaration refers to (its corresponding
 * property, a toggle state, a visited function).
 */
public interface PropertyRef {
}
