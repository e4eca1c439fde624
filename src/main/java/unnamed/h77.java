package unnamed;

/**
 * Resolves the string and class-name indexes of a Kotlin metadata record to names (the name resolver of ClassData and ItemLoader).
 */
public interface h77 {
}
