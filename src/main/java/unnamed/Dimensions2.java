package unnamed;

/**
 * The size that an image is loaded for, usually a view's laid-out size, with how the image is to
 * be fitted into it. Not exact (the default) means the size is a hint: larger bitmaps are only
 * scaled down, never up.
 */
public final class Dimensions2 {
    public final int width;
    public final int height;
    public final float padding;
    /**
     * True: the image fits inside the box (letterboxed); false: it fills the box (cropped).
     */
    public final boolean aspectFit;
    public final int layerCode;
    public boolean exact;
    public boolean sphereType;
    public boolean scaleToViewSize = true;

    public Dimensions2(int width, int height) {
        this(width, height, 0.0F, false, 0);
    }

    public Dimensions2(int width, int height, float padding, boolean aspectFit) {
        this(width, height, padding, aspectFit, 0);
    }

    public Dimensions2(int width, int height, float padding, boolean aspectFit, int layerCode) {
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.aspectFit = aspectFit;
        this.layerCode = layerCode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return Math.round(padding);
    }

    public int getLayerCode() {
        return layerCode;
    }

    public boolean isAspectFit() {
        return aspectFit;
    }

    public boolean isFitInside() {
        return aspectFit;
    }

    public boolean isExact() {
        return exact;
    }

    public boolean isDownsampleOnly() {
        return !exact;
    }

    public boolean isSphereType() {
        return sphereType;
    }

    public boolean isScaleToViewSize() {
        return scaleToViewSize;
    }

    public Dimensions2 setExact(boolean exact) {
        this.exact = exact;
        return this;
    }

    public Dimensions2 setSphereType(boolean sphereType) {
        this.sphereType = sphereType;
        return this;
    }

    public Dimensions2 setScaleToViewSize(boolean scaleToViewSize) {
        this.scaleToViewSize = scaleToViewSize;
        return this;
    }

    /**
     * Whether a bitmap of the given size has enough pixels for this size: to fit inside, one side
     * must reach the box; to fill it, both sides must.
     */
    public boolean fits(int bitmapWidth, int bitmapHeight) {
        if (aspectFit) {
            return bitmapWidth >= width || bitmapHeight >= height;
        }
        return bitmapWidth >= width && bitmapHeight >= height;
    }

    /**
     * Whether a bitmap of the given size lies within this size.
     */
    public boolean contains(int bitmapWidth, int bitmapHeight) {
        return bitmapWidth <= width && bitmapHeight <= height;
    }

    /**
     * The largest power of two that a bitmap of the given size can be subsampled by and still fit
     * this size.
     */
    public int calculateInSampleSize(int bitmapWidth, int bitmapHeight) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0) {
            return sampleSize;
        }
        while (fits(bitmapWidth / (sampleSize * 2), bitmapHeight / (sampleSize * 2))) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
