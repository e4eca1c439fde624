package unnamed;

/**
 * Supplies the protocol that record tables are parsed with; ParserFacade holds the one in use.
 */
public interface ProtocolProvider {
}
