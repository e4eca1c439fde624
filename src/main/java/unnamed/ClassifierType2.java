package unnamed;

/**
 * Marker subtype of oy9 that adds no members of its own.
 */
public interface ClassifierType2 extends oy9 {
}
