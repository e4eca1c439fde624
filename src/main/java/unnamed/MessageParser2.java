package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser for messages of one type.
 */
public interface MessageParser2<MessageType> {

  /** Parses a message of this type from the input. */
  MessageType parseFromStream(ByteString input, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException;

  /** Parses a message of this type from a {@link CodedInputStream}. */
  MessageType parseFromCodedInput(CodedInputStream input, ExtensionRegistry extensionRegistry)
      throws InvalidProtocolBufferException;
}
