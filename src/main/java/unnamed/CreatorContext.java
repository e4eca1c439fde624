package unnamed;

/**
 * What a Creator is given besides the object that it makes a sink for.
 */
public interface CreatorContext {
}
