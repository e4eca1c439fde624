/*
 * Finds a ripple drawable's color by returning the first non-null color among its layers, skipping
 * the mask layer.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class RippleColorResolver {
	@Nullable
	public static Integer findColor(@NonNull RippleDrawable drawable) throws IllegalAccessException {
		// -1 matches no layer index, so below API 23 every layer is checked, including any mask.
		Integer maskIndex = -1;

		if (Build.VERSION.SDK_INT >= 23) {
			maskIndex = drawable.findIndexByLayerId(android.R.id.mask);
		}

		for (int i = 0; i < drawable.getNumberOfLayers(); i++) {
			if (i != maskIndex) {
				// Throws NullPointerException if a layer index has no drawable.
				Drawable layer = Objects.requireNonNull(drawable.getDrawable(i));
				Integer drawableColor = DrawableUtils.getDrawableColor(layer);

				if (drawableColor != null) {
					return drawableColor;
				}
			}
		}

		// Null when no checked layer yields a color.
		return null;
	}
}
