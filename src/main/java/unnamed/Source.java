package unnamed;

/**
 * Something that values or content come from.
 */
public interface Source {
}
