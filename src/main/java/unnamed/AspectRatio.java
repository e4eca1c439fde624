/*
 * Fixed set of crop aspect ratios, each holding a CropRatio that toggle flips in place while
 * tracking the flip, so getLabel reads the matching localized string array at the constant's
 * index.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public enum AspectRatio {

    CUSTOM(0, -1, -1),
    ORIGINAL(1, -2, -2),
    SQUARE(2, 1, 1),
    AR_3_X_4(3, 3, 4),
    AR_4_X_6(4, 4, 6),
    AR_5_X_7(5, 5, 7),
    AR_8_X_10(6, 8, 10),
    AR_9_X_16(7, 9, 16)
    ;

    public final int index;

    /**
     * Mutable per constant, and enum constants are singletons, so a toggle is seen by every user
     * of that constant.
     */
    public CropRatio ratio;

    public boolean flipped;

    public static AspectRatio[] getAll() {
        return new AspectRatio[] {CUSTOM, ORIGINAL, SQUARE, AR_3_X_4, AR_4_X_6, AR_5_X_7, AR_8_X_10, AR_9_X_16};
    }

    AspectRatio(int index, int x, int y) {
        this.index = index;
        ratio = new CropRatio(x, y);
    }

    public int getIndex() {
        return index;
    }

    public CropRatio getRatio() {
        return ratio;
    }

    public void toggle() {
        ratio.flip();
        flipped = !flipped;
    }

    public FormattedText2 getLabel(Context context) {
        String[] values = context.getResources().getStringArray(flipped ? R.array.image_editing_aspect_ratio_revert : R.array.image_editing_aspect_ratio);
        return FormattedText2.ofFormat(values[index]);
    }
}
