package unnamed;

/**
 * A JPEG segment type, by the marker byte that follows 0xFF in the stream.
 */
public enum ItemKey {
    /** JFIF and JFXX. */
    APP0((byte) 0xE0),
    /** Exif and XMP. */
    APP1((byte) 0xE1),
    /** Adobe. */
    APPE((byte) 0xEE),
    /** Comment. */
    COM((byte) 0xFE);

    public final byte id;
    public final byte byteValue;

    ItemKey(byte id) {
        this.id = id;
        this.byteValue = id;
    }
}
