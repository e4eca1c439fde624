package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import com.google.protobuf.WireFormat.FieldType;

/**
 * Sizes and writes one field of a protocol buffer message, by the field's type: computeElementSize
 * gives the size of field number with value, writeElement writes it.
 */
public final class FieldElements {
    private FieldElements() {
    }

    public static int computeElementSize(FieldType type, int number, Object value) {
        return CodedOutputStream.computeTagSize(number) + sizeNoTag(type, value);
    }

    public static void writeElement(CodedOutputStream output, FieldType type, int number, Object value) throws IOException {
        output.writeTag(number, type.getWireType());
        switch (type) {
            case DOUBLE:
                output.writeFixed64(Double.doubleToRawLongBits((Double) value));
                break;
            case FLOAT:
                output.writeFixed32(Float.floatToRawIntBits((Float) value));
                break;
            case FIXED64:
            case SFIXED64:
                output.writeFixed64((Long) value);
                break;
            case FIXED32:
            case SFIXED32:
                output.writeFixed32((Integer) value);
                break;
            case INT64:
            case UINT64:
                output.writeVarint64((Long) value);
                break;
            case SINT64:
                output.writeVarint64(zigZag64((Long) value));
                break;
            case SINT32:
                output.writeVarint64(zigZag32((Integer) value) & 0xFFFFFFFFL);
                break;
            case UINT32:
                output.writeVarint64((Integer) value & 0xFFFFFFFFL);
                break;
            case BOOL:
                output.writeVarint64((Boolean) value ? 1 : 0);
                break;
            case STRING:
                output.writeBytes(((String) value).getBytes(StandardCharsets.UTF_8));
                break;
            case BYTES:
                output.writeBytes((byte[]) value);
                break;
            default:
                // INT32 and ENUM: a negative value goes out sign-extended to 64 bits.
                output.writeVarint64((Integer) value);
                break;
        }
    }

    public static int sizeNoTag(FieldType type, Object value) {
        switch (type) {
            case DOUBLE:
            case FIXED64:
            case SFIXED64:
                return 8;
            case FLOAT:
            case FIXED32:
            case SFIXED32:
                return 4;
            case INT64:
            case UINT64:
                return CodedOutputStream.varint64Size((Long) value);
            case SINT64:
                return CodedOutputStream.varint64Size(zigZag64((Long) value));
            case SINT32:
                return CodedOutputStream.varint64Size(zigZag32((Integer) value) & 0xFFFFFFFFL);
            case UINT32:
                return CodedOutputStream.varint64Size((Integer) value & 0xFFFFFFFFL);
            case BOOL:
                return 1;
            case STRING:
                return CodedOutputStream.computeLengthDelimitedFieldSize(((String) value).getBytes(StandardCharsets.UTF_8).length);
            case BYTES:
                return CodedOutputStream.computeLengthDelimitedFieldSize(((byte[]) value).length);
            default:
                return CodedOutputStream.varint32Size((Integer) value);
        }
    }

    public static int zigZag32(int n) {
        return (n << 1) ^ (n >> 31);
    }

    public static long zigZag64(long n) {
        return (n << 1) ^ (n >> 63);
    }
}
