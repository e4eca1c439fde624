/*
 * Parses a message from a coded input and rejects it unless the whole input was consumed and the
 * result reports itself initialized. parseFromStream calls parsePartialFrom, which opens a reader
 * on the input, hands decoding to the subclass's parseFromCodedInput, and then requires the last
 * tag read to be zero. checkInitialized then throws if the message is not initialized, attaching
 * the message to the exception.
 */
package unnamed;

public abstract class AbstractParser<MessageType extends Message2> implements MessageParser2<MessageType> {
    public static final ExtensionRegistry defaultRegistry = ExtensionRegistry.getInstance();

    @SuppressWarnings("unchecked")
    public final MessageType checkInitialized(MessageType message) throws InvalidProtocolException {
        // A null message passes through unchanged; only a non-null message whose isInitialized()
        // is false is rejected.
        if (message != null && !(message).isInitialized()) {
            throw newUninitializedException(message)
                    .asInvalidProtocolBuffer()
                    .withMessage(message);
        }

        return message;
    }

    public final MissingFieldsException2 newUninitializedException(MessageType message) {
        // Messages that implement MessageWithBuilder supply their own missing-fields exception;
        // any other message gets a generic one built around it.
        if(message instanceof MessageWithBuilder) {
            return ((MessageWithBuilder) message).missingFieldsException();
        }

        return new MissingFieldsException2(message);
    }

    @Override
    public MessageType parseFromStream(CodedInput input, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolException {
        return checkInitialized(parsePartialFrom(input, extensionRegistry));
    }

    public MessageType parsePartialFrom(CodedInput input, ExtensionRegistry extensionRegistry)
            throws InvalidProtocolException {
        CodedInputReader codedInputReader = input.newCodedInputReader();
        MessageType message = parseFromCodedInput(codedInputReader, extensionRegistry);

        try {
            // The whole input must have been consumed
            codedInputReader.checkLastTagWas(0);
            return message;
        } catch (InvalidProtocolException e) {
            // The exception is rethrown with the already decoded message attached through
            // withMessage.
            throw e.withMessage(message);
        }
    }
}
