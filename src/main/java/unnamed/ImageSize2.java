package unnamed;

/**
 * The sizes that the cloud serves an image in, smallest first. The code is what the sample cache
 * stores in its table; the level orders the sizes by quality; the pixel size is the longer side.
 */
public enum ImageSize2 {
    THUMB(0, 0, 200),
    MEDIUM(1, 1, 640),
    LARGE(2, 2, 1280);

    public final int code;
    public final int level;
    public final int pixelSize;

    ImageSize2(int code, int level, int pixelSize) {
        this.code = code;
        this.level = level;
        this.pixelSize = pixelSize;
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public int getPixelSize() {
        return pixelSize;
    }

    /** The longer side, in pixels. */
    public int getMaxSide() {
        return pixelSize;
    }

    public int getValue() {
        return pixelSize;
    }

    /**
     * The sizes that can be fetched for a view, smallest first.
     */
    public static ImageSize2[] getSizes() {
        return new ImageSize2[]{MEDIUM, LARGE};
    }
}
