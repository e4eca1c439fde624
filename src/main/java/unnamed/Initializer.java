package unnamed;

/**
 * Has no state; its only member is the no-op init.
 */
public final class Initializer {

	/**
	 * Does nothing; calling it only makes sure the class is loaded.
	 */
	public static void init() {}

}
