package unnamed;

/**
 * Defines methods to convert between string and byte array.
 */
public interface StringByteCodec {

    public byte[] toBytes(String s);

    /**
     * Reverses toBytes; a round trip matches only when both sides use the same encoding.
     */
    public String toText(byte[] b);

}
