/*
 * Converts between pixel positions and values within Bounds. By default it uses one linear mapping
 * over the whole range. When halvedRanges is set, the mapping is piecewise: the pixel midpoint
 * maps to an anchor value, which is bounds.anchor or the value midpoint when anchorCentered is
 * set, and each half is scaled on its own.
 */
package unnamed;

public class ScaleMapper {
	public final Bounds bounds;
	public final int startPixel;
	public final int endPixel;
	public boolean anchorCentered;
	public boolean halvedRanges;

	public ScaleMapper(Bounds bounds, int startPixel, int endPixel, boolean halvedRanges, boolean anchorCentered) {
		this.bounds = bounds;
		this.startPixel = startPixel;
		this.endPixel = endPixel;
		this.anchorCentered = anchorCentered;
		this.halvedRanges = halvedRanges;
	}

	/**
	 * Example with pixels 0..100, values 0..10 and anchor 2 in halved mode: pixel 25 gives 0 +
	 * 25/50 × 2 = 1, and pixel 75 gives 2 + 25/50 × 8 = 6. Unhalved, pixel 50 gives 5. Equal range
	 * ends give a zero divisor.
	 */
	public final float doInterpolate(float target, float sourceMin, float sourceMax, float sourceAnchor, float targetMin, float targetMax, float targetAnchor) {
		if (halvedRanges) {
			if (target > sourceAnchor) {
				return targetAnchor + (((target - sourceAnchor) / (sourceMax - sourceAnchor)) * (targetMax - targetAnchor));
			} else {
				return targetMin + ((target - sourceMin) / (sourceAnchor - sourceMin) * (targetAnchor - targetMin));
			}
		} else {
			return targetMin + ((target - sourceMin) / (sourceMax - sourceMin) * (targetMax - targetMin));
		}
	}

	public float pixelToValue(int pixel) {
		float anchor = anchorCentered ? bounds.min + ((bounds.max - bounds.min) / 2) : bounds.anchor;
		// Integer division truncates the midpoint, so 0..101 gives 50; when not halved, the middle
		// is unused and left at 0.
		int pixelMiddle = halvedRanges ? startPixel + ((endPixel - startPixel) / 2) : 0;
		return doInterpolate(pixel, startPixel, endPixel, pixelMiddle, bounds.min, bounds.max, anchor);
	}

	public int valueToPixel(float value) {
		float anchor = anchorCentered ? bounds.min + ((bounds.max - bounds.min) / 2) : bounds.anchor;
		int pixelMiddle = halvedRanges ? startPixel + ((endPixel - startPixel) / 2) : 0;
		// Math.round returns the nearest pixel, so under the example above the value 6 maps back
		// to 75.
		return Math.round(doInterpolate(value, bounds.min, bounds.max, anchor, startPixel, endPixel, pixelMiddle));
	}

	public void setPiecewise(boolean halvedRanges) {
		this.halvedRanges = halvedRanges;
	}

	public void setAnchorCentered(boolean anchorCentered) {
		this.anchorCentered = anchorCentered;
	}
}
