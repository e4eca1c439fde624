/*
 * Writes a byte array into an SQL builder: a null array becomes the literal null in the SQL text,
 * and any other array is passed as a bound argument.
 */
package unnamed;

public final class ByteArrayValue2 extends JsonValue {
    public final byte[] bytes;

    public ByteArrayValue2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void appendTo(SqlBuilder builder) {
        byte[] bytes = this.bytes;
        if (bytes == null) {
            builder.appendRaw("null");
        } else {
            builder.addArg(bytes);
        }
    }
}
