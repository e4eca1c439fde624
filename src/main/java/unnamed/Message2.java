/*
 * Describes a protobuf-style message that serializes to a CodedOutputStream or ByteString, reports
 * its size and parser, and yields builders; the nested Builder merges another message and builds a
 * full or partial one.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

public interface Message2 extends MessageLiteOrBuilder {
    void writeTo(CodedOutputStream output) throws IOException;

    MessageParser2<? extends Message2> getParserForType();

    int getSerializedSize();

    Builder newBuilderForType();

    Builder toBuilder();

    ByteString toByteString();

    interface Builder extends MessageLiteOrBuilder, Cloneable {
        Builder mergeFrom(Message2 other);

        Message2 build();

        Message2 buildPartial();
    }
}
