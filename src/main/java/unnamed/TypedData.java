/*
 * Holds either a String or a byte array, tagged by type, together with an array of ProxyBase
 * accessors. Each constructor fills one value and leaves the other null. getString checks the tag
 * first, so asking a buffer instance for its string throws IllegalStateException naming both
 * types.
 */
package unnamed;

import java.util.Objects;

public class TypedData {
    public static final int STRING = 0;
    public static final int ARRAY_BUFFER = 1;

    public final String stringValue;

    public final byte bufferValue[];

    public final ProxyBase[] accessors;

    public final int type;

    public TypedData(String s, ProxyBase[] accessors) {
        stringValue = s;
        bufferValue = null;
        this.accessors = accessors;
        type = STRING;
    }

    public TypedData(byte buffer[], ProxyBase[] accessors) {
        // A null buffer throws here, while the String constructor accepts a null string.
        bufferValue = Objects.requireNonNull(buffer);
        stringValue = null;
        this.accessors = accessors;
        type = ARRAY_BUFFER;
    }

    public final void checkType(int actual) {
        if (actual != type) {
            // For a buffer instance, getString fails with "ArrayBuffer expected, but got String".
            throw new IllegalStateException("Wrong data accessor type detected. "
                    + typeName(type) + " expected, but got " + typeName(actual));
        }
    }

    /**
     * Any value other than 0 or 1 is named Unknown.
     */
    public final String typeName(int type) {
        switch (type) {
            case STRING:
                return "String";
            case ARRAY_BUFFER:
                return "ArrayBuffer";
        }

        return "Unknown";
    }

    public String getString() {
        checkType(STRING);
        return stringValue;
    }
}
