package unnamed;

/**
 * Adds a builder descriptor to the three inherited interfaces.
 */
public interface SessionEndpoint extends ConfigReader, Declaration, NamedItem {

    ClassDescriptor getBuilder();
}
