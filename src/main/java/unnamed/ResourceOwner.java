package unnamed;

/**
 * Something that owns resources which must be given back.
 */
public interface ResourceOwner {
}
