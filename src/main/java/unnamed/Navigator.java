package unnamed;

/**
 * A step that moves to a resource given by name and returns the next builder.
 */
public interface Navigator<Next extends EventBuilder> extends Step {

	Next navigateTo(String resName);
}
