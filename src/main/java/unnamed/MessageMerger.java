/*
 * Abstract bridge between protobuf wire parsing and a message type T that is filled through a
 * builder type B. Subclasses supply the storage and serialization operations. parseFrom loops over
 * fields from a Reader2, and parseField decodes each tag and routes the value to the add method
 * for its wire type. Group fields recurse: a fresh builder is filled until the end-group tag, that
 * tag is checked against the expected one, and the built message is added to the parent.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.io.IOException;

public abstract class MessageMerger<T, B> {
    public abstract void addFixed32Field(B builder, int fieldNumber, int value);

    public abstract void addFixed64Field(B builder, int fieldNumber, long value);

    public abstract void addGroupField(B builder, int fieldNumber, T value);

    public abstract void addBytesField(B builder, int fieldNumber, ByteString value);

    public abstract void addVarintField(B builder, int fieldNumber, long value);

    public abstract T buildMessage(B builder);

    public abstract B newBuilder();

    public abstract B toBuilder(Object message);

    public abstract T toMessage(Object message);

    public abstract int getSerializedSize(T message);

    public abstract int getSerializedSizeLite(T message);

    public abstract void makeImmutable(Object message);

    public abstract T mergeMessages(T message, T other);

    public abstract boolean shouldDiscardField(Reader2 reader);

    public abstract void setBuilderUnknownFields(Object message, B builder);

    public abstract void setMessageUnknownFields(Object message, T fields);

    public abstract void writeMessageTo(T message, Writer2 writer) throws IOException;

    public abstract void writeUnknownFieldsTo(T message, Writer2 writer) throws IOException;

    /**
     * Integer.MAX_VALUE is the reader's no-more-fields signal. parseField returning false stops
     * the loop on an end-group tag and leaves that tag current for the group case to check.
     */
    public final void parseFrom(B builder, Reader2 reader) throws IOException {
        // Reads fields until the input ends or an end-group tag is reached
        while (reader.getFieldNumber() != Integer.MAX_VALUE && parseField(builder, reader)) {
        }
    }

    public final boolean parseField(B builder, Reader2 reader) throws IOException {
        int tag = reader.getTag();
        // A wire tag packs the field number above three low bits that hold the wire type, so tag
        // 26 is field 3 with wire type 2, a length-delimited field.
        int fieldNumber = WireFormat.getTagFieldNumber(tag);
        switch (WireFormat.getTagWireType(tag)) {
            case 0:
                addVarintField(builder, fieldNumber, reader.readInt64());
                return true;
            case 1:
                addFixed64Field(builder, fieldNumber, reader.readFixed64());
                return true;
            case 2:
                addBytesField(builder, fieldNumber, reader.readBytes());
                return true;
            case 3:
                B subBuilder = newBuilder();
                // The expected closing tag has the same field number with wire type 4; for
                // example, field 5 gives (5<<3)|4 = 44.
                int endGroupTag = WireFormat.makeTag(fieldNumber, 4);
                parseFrom(subBuilder, reader);
                // If the nested parse stopped on any tag other than the expected one, the groups
                // are mismatched and parsing fails.
                if (endGroupTag != reader.getTag()) {
                    throw InvalidProtocolException.mismatchedEndGroup();
                }
                addGroupField(builder, fieldNumber, buildMessage(subBuilder));
                return true;
            case 4:
                // An end-group tag reads nothing and returns false, which ends the enclosing
                // parseFrom loop.
                return false;
            case 5:
                addFixed32Field(builder, fieldNumber, reader.readFixed32());
                return true;
            default:
                // Wire types 6 and 7 are not defined in the protobuf wire format.
                throw InvalidProtocolException.invalidWireType();
        }
    }
}
