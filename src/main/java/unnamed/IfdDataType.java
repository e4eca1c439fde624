/*
 * Defines a fixed set of twelve data types, each pairing a label with a numeric code and a
 * per-value byte size. fromCode maps codes 1 through 12 to these shared constants and returns null
 * for any other code, so callers must handle unknown codes.
 */
package unnamed;

public class IfdDataType {

    public static final IfdDataType TYPE_BYTE = new IfdDataType("BYTE", 1, 1);
    public static final IfdDataType TYPE_STRING = new IfdDataType("STRING", 2, 1);
    public static final IfdDataType TYPE_USHORT = new IfdDataType("USHORT", 3, 2);
    public static final IfdDataType TYPE_ULONG = new IfdDataType("ULONG", 4, 4);
    public static final IfdDataType TYPE_URATIONAL = new IfdDataType("URATIONAL", 5, 8);
    public static final IfdDataType TYPE_SBYTE = new IfdDataType("SBYTE", 6, 1);
    public static final IfdDataType TYPE_UNDEFINED = new IfdDataType("UNDEFINED", 7, 1);
    public static final IfdDataType TYPE_SSHORT = new IfdDataType("SSHORT", 8, 2);
    public static final IfdDataType TYPE_SLONG = new IfdDataType("SLONG", 9, 4);
    public static final IfdDataType TYPE_SRATIONAL = new IfdDataType("SRATIONAL", 10, 8);
    public static final IfdDataType TYPE_SINGLE = new IfdDataType("SINGLE", 11, 4);
    public static final IfdDataType TYPE_DOUBLE = new IfdDataType("DOUBLE", 12, 8);
    public final int code;
    public final String label;
    /**
     * Bytes taken by one value of this type, ranging from 1 for BYTE up to 8 for the rational
     * types and DOUBLE.
     */
    public final int size;

    /**
     * Arguments are label, code and size, in that order, matching the constants above.
     */
    public IfdDataType(String s, int i, int j) {
        label = s;
        code = i;
        size = j;
    }

    /**
     * Returns the shared constants, so a result can be compared with == against TYPE_*; 0,
     * negative codes and codes above 12 all give null.
     */
    public static IfdDataType fromCode(int type) {
        switch (type) {
            case 1:
                return TYPE_BYTE;

            case 2:
                return TYPE_STRING;

            case 3:
                return TYPE_USHORT;

            case 4:
                return TYPE_ULONG;

            case 5:
                return TYPE_URATIONAL;

            case 6:
                return TYPE_SBYTE;

            case 7:
                return TYPE_UNDEFINED;

            case 8:
                return TYPE_SSHORT;

            case 9:
                return TYPE_SLONG;

            case 10:
                return TYPE_SRATIONAL;

            case 11:
                return TYPE_SINGLE;

            case 12:
                return TYPE_DOUBLE;
        }
        return null;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        // The string form is just the label, for example "USHORT".
        return label;
    }
}
