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
    /** ICC profile. */
    APP2((byte) 0xE2),
    /** Ducky. */
    APPC((byte) 0xEC),
    /** Photoshop and IPTC. */
    APPD((byte) 0xED),
    /** Start of frame, in each coding process: the image's size and precision. */
    SOF0((byte) 0xC0), SOF1((byte) 0xC1), SOF2((byte) 0xC2), SOF3((byte) 0xC3),
    SOF5((byte) 0xC5), SOF6((byte) 0xC6), SOF7((byte) 0xC7),
    SOF9((byte) 0xC9), SOF10((byte) 0xCA), SOF11((byte) 0xCB),
    SOF13((byte) 0xCD), SOF14((byte) 0xCE), SOF15((byte) 0xCF),
    /** Comment. */
    COM((byte) 0xFE);

    public final byte id;
    public final byte byteValue;

    ItemKey(byte id) {
        this.id = id;
        this.byteValue = id;
    }
}
