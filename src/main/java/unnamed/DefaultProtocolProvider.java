package unnamed;

/**
 * The protocol provider that ParserFacade starts with.
 */
public class DefaultProtocolProvider implements ProtocolProvider {
}
