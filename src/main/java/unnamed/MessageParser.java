/*
 * Declares how one message type is read from four sources: a raw stream, a length-prefixed stream,
 * a coded stream or a byte string. Each method resolves extensions through the registry it is
 * given.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.InputStream;

/**
 * Parses one MessageType from four input forms, resolving extensions through the given registry.
 * Failures throw InvalidProtocolBufferException.
 */
public interface MessageParser<MessageType> {

    MessageType parseFrom(InputStream input, ExtensionRegistry2 extensions)
            throws InvalidProtocolBufferException;

    MessageType parseDelimitedFrom(InputStream input, ExtensionRegistry2 extensions)
            throws InvalidProtocolBufferException;

    MessageType parseFromCodedStream(CodedInputStream input, ExtensionRegistry2 extensions)
            throws InvalidProtocolBufferException;

    MessageType parseFromByteString(ByteString input, ExtensionRegistry2 extensions)
            throws InvalidProtocolBufferException;
}
