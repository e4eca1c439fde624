package unnamed;

/**
 * The wire format's tags: a field number shifted left by three bits, with the wire type (0 varint,
 * 1 fixed64, 2 length-delimited, 3 start group, 4 end group, 5 fixed32) in the low three.
 */
public final class WireFormat {
    public static final int TAG_TYPE_BITS = 3;
    public static final int TAG_TYPE_MASK = (1 << TAG_TYPE_BITS) - 1;

    private WireFormat() {
    }

    public static int getTagWireType(int tag) {
        return tag & TAG_TYPE_MASK;
    }

    public static int getTagFieldNumber(int tag) {
        return tag >>> TAG_TYPE_BITS;
    }

    public static int makeTag(int fieldNumber, int wireType) {
        return (fieldNumber << TAG_TYPE_BITS) | wireType;
    }
}
