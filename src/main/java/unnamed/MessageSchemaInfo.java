package unnamed;

/**
 * What a message's schema is built from: its default instance, its syntax and whether it uses
 * the MessageSet wire format.
 */
public interface MessageSchemaInfo {
    Message2 getDefaultInstance();

    ProtoVersion getSyntax();

    boolean isMessageSetWireFormat();
}
