package unnamed;

/**
 * Marks a repeated field list of primitives that keeps its values unboxed.
 */
public interface RandomAccessMarker {
}
