package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import java.lang.reflect.Field;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the fill color of a {@link GradientDrawable}, either from its gradient colors and color
 * state list or, as a fallback, from its private fill paint.
 */
public abstract class GradientPaintColorReader {

  public static Integer getFillColor(GradientDrawable $this$getFillColor) throws IllegalAccessException {

    Intrinsics.checkNotNullParameter($this$getFillColor, "drawable");

    // Newer path reads the public gradient colors. Older platforms fall back to the private fill
    // paint.
    if (Build.VERSION.SDK_INT >= 24 && $this$getFillColor.getColors() != null) {
      int[] gradientColors = $this$getFillColor.getColors();
      if (gradientColors != null && !(gradientColors.length == 0)) {
        // Only the first gradient color is used, and its alpha is dropped, so the result is always
        // opaque.
        int leftColor = gradientColors[0];
        return Color.rgb(Color.red(leftColor), Color.green(leftColor), Color.blue(leftColor));
      }

      ColorStateList colorStateList = $this$getFillColor.getColor();
      // A white default color is treated as no fill, the same as a missing list.
      if (colorStateList == null || colorStateList.getDefaultColor() == Color.WHITE) {
        return null;
      }
      return colorStateList.getDefaultColor();

    } else {

      if (fillPaintField != null) {
        Object fillPaint = fillPaintField.get($this$getFillColor);
        if (fillPaint instanceof Paint) {
          Paint mFillPaint = (Paint) fillPaint;

          int drawableAlpha = $this$getFillColor.getAlpha();
          int paintColorAlpha = mFillPaint.getAlpha();
          // Combined alpha of the paint and the drawable
          int finalAlpha = (paintColorAlpha * drawableAlpha / 255);

          // A fully transparent result is reported as no color.
          if (finalAlpha != 0) {
            return (int) (mFillPaint.getColor() & 0x00ffffffL | (long) finalAlpha << 24);
          } else {
            return null;
          }
        }
      }

    }
    return null;
  }

  // GradientDrawable's private fill paint, read by reflection; null if unavailable
  public static final Field fillPaintField;

  static {
    Field mFillPaint;

    try {
      mFillPaint = GradientDrawable.class.getDeclaredField("mFillPaint");
      mFillPaint.setAccessible(true);
    } catch (Throwable e) {
      mFillPaint = null;
    }
    fillPaintField = mFillPaint;
  }
}
