package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads font resources (res/font files and font families) through AndroidX, which caches them
 * and resolves downloadable fonts.
 */
public final class FontLoader {

    /**
     * Told when a font requested with a callback is ready or failed to load.
     */
    public abstract static class FontCallback extends ResourcesCompat.FontCallback {
    }

    private FontLoader() {
    }

    public static Typeface load(Context context, int fontResId) {
        return ResourcesCompat.getFont(context, fontResId);
    }

    public static Typeface loadFont(Context context, int fontResId) {
        return ResourcesCompat.getFont(context, fontResId);
    }

    /**
     * The font of a resolved attribute value in the given style; with a callback, a font that
     * isn't ready yet is handed to it later.
     */
    @SuppressWarnings("RestrictedApi")
    public static Typeface loadFont(Context context, int fontResId, TypedValue value, int style, FontCallback callback) {
        return ResourcesCompat.getFont(context, fontResId, value, style, callback);
    }
}
