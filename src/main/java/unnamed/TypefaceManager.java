/*
 * Maps integer typeface codes to Typeface objects and caches them in a static SparseArray keyed by
 * code. getTypeface checks the cache first, then loads the font resource chosen by getFontResId
 * through FontLoader. If that resource is not found, it caches and returns the platform typeface
 * from getFallbackTypeface instead. applyTypeface sets the result on TextViews.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.brirotix.BriroTixApplication;
import com.brirotix.orbic.R;

public class TypefaceManager {

    /**
     * Shared by all callers and emptied only by clearCache. A cached fallback therefore stays in
     * place, and the custom font is not retried until the cache is cleared.
     */
    public static final SparseArray<Typeface> TYPEFACE_CACHE = new SparseArray<>();

    public static void clearCache() {
        TYPEFACE_CACHE.clear();
    }

    /**
     * @deprecated Use {@link #getTypeface(Context, int)} instead
     */
    @Deprecated
    public static Typeface getTypefaceLegacy(Resources resources, int type) {
        // The Resources argument is ignored; the application instance supplies the Context.
        return getTypeface(BriroTixApplication.getInstance(), type);
    }

    public static Typeface getTypeface(Context context, int type) {
        Typeface typeface = TYPEFACE_CACHE.get(type);
        if (typeface != null) {
            return typeface;
        }
        // Called outside the try block, so an unknown code throws IllegalArgumentException to the
        // caller and nothing is cached.
        int fontResId = getFontResId(type);
        try {
            typeface = FontLoader.loadFont(context, fontResId);
            TYPEFACE_CACHE.put(type, typeface);
            return typeface;
        } catch (Resources.NotFoundException e) {
            typeface = getFallbackTypeface(type);
            TYPEFACE_CACHE.put(type, typeface);
            Log.e("Typefaces", "Error loading custom font", e);
            return typeface;
        }
    }

    public static Typeface getFallbackTypeface(int type) {
        // Unlike getFontResId, this never throws: codes 200 to 204 and any unlisted code reach the
        // DEFAULT case.
        switch (type) {
            case 100:
            case 101:
            case 102:
                return Typeface.SANS_SERIF;
            case 206:
            case 205:
                return Typeface.DEFAULT_BOLD;
            case 400:
            case 401:
                return Typeface.SANS_SERIF;
            case 502:
                return Typeface.DEFAULT_BOLD;
            case 300:
            default:
                return Typeface.DEFAULT;
        }
    }

    public static int getFontResId(int type) {
        switch (type) {
            case 100:
                return R.font.alternative_light_font;
            case 101:
                return R.font.alternative_regular_font;
            case 102:
                return R.font.alternative_thin_font;
            case 300:
                return R.font.angelina_regular;
            case 201:
                return R.font.main_condensed_light_font;
            case 203:
                return R.font.main_condensed_regular_font;
            case 200:
                return R.font.main_light_font;
            case 202:
                return R.font.main_regular_font;
            case 206:
                return R.font.main_medium_font;
            case 205:
                return R.font.main_bold_font;
            case 204:
                return R.font.main_thin_font;
            case 400:
                return R.font.ubuntu_light;
            case 401:
                return R.font.ubuntu_regular;
            case 502:
                return R.font.heavy_font;
            default:
                // Unlisted codes, such as 103, are rejected here rather than mapped to a default
                // font.
                throw new IllegalArgumentException("unknown typeface id: " + type);
        }
    }

    public static void applyTypeface(final View view, final int type) {
        if (view instanceof TextView) {
            // In layout previews, isInEditMode avoids resource loading and the shared cache. Views
            // that are not TextViews are left unchanged.
            final Typeface typeface = view.isInEditMode() ? getFallbackTypeface(type) : getTypeface(view.getContext(), type);
            ((TextView) view).setTypeface(typeface);
        }
    }
}
