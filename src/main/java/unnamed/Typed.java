package unnamed;

/**
 * Provides the type of the object
 */
public interface Typed {
	/**
	 * Gets the type representing this object.
	 *
	 * @return object type
	 */
	AbstractAnnotatedType getType();
}
