package unnamed;

/** The colour type byte of a PNG header; fromValue gives null for a byte the format doesn't define. */
public enum ColorType {
    GREYSCALE(0),
    TRUE_COLOR(2),
    INDEXED_COLOR(3),
    GREYSCALE_WITH_ALPHA(4),
    TRUE_COLOR_WITH_ALPHA(6);

    public final int value;

    ColorType(int value) {
        this.value = value;
    }

    public static ColorType fromValue(int value) {
        for (ColorType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
