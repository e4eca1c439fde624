package unnamed;

import java.io.Serializable;

public class SerializedString
        implements ByteArrayValue, Serializable  {

    public final String value;

    public byte[] encodedBytes;

    /**
     * @param v String value
     */
    public SerializedString(String v)
    {
        // Null is rejected here, so value, equals and hashCode never see null.
        if (v == null) {
            throw new IllegalStateException("Null String illegal for SerializedString");
        }
        value = v;
    }

    /**
     * Lazily-instantiated byte[] representation.
     *
     * @return encoded bytes of the value String
     */
    @Override
    public final byte[] getBytes() {
        // Encoded once and cached; concurrent first calls may each encode and store. The cached
        // array itself is returned, so callers that modify it change later results.
        byte[] result = encodedBytes;
        if (result == null) {
            result = Utf8Encoder.getInstance().encode(value);
            encodedBytes = result;
        }
        return result;
    }

    @Override
    public final String getValue() { return value; }

    /**
     * @param o Other object being compared
     *
     * @return True if objects are equal (both being instances of this class with same String value)
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        // Exact class match: a subclass instance never equals a base instance, even with the same
        // value.
        if (o.getClass() == getClass()) {
            SerializedString other = (SerializedString) o;
            return value.equals(other.value);
        }
        return false;
    }
    @Override
    public final int hashCode() { return value.hashCode(); }

    @Override
    public final String toString() { return value; }
}
