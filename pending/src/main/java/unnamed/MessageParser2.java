package unnamed;

/**
 * Parser for messages of one type.
 */
public interface MessageParser2<MessageType> {

  /** Parses a message of this type from the input. */
  MessageType parseFromStream(CodedInput input, ExtensionRegistry extensionRegistry) throws InvalidProtocolException;

  /** Parses a message of this type from a {@link CodedInputReader}. */
  MessageType parseFromCodedInput(CodedInputReader input, ExtensionRegistry extensionRegistry)
      throws InvalidProtocolException;
}
