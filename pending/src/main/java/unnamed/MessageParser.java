package unnamed;

import java.io.InputStream;

/**
 * Parses one MessageType from four input forms, resolving extensions through the given registry.
 * Failures throw vu4.
 */
public interface MessageParser<MessageType> {

    MessageType parseFrom(InputStream input, ExtensionRegistry2 extensions)
            throws vu4;

    MessageType parseDelimitedFrom(InputStream input, ExtensionRegistry2 extensions)
            throws vu4;

    MessageType parseFromCodedStream(r51 input, ExtensionRegistry2 extensions)
            throws vu4;

    MessageType parseFromByteString(vp0 input, ExtensionRegistry2 extensions)
            throws vu4;
}
