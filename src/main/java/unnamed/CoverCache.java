package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * The drive styles by style id, each made into a FontFace on first use. Fonts come from the
 * FontCache; one that is neither bundled nor cached yet is fetched on the scheduler, and faces
 * made before it arrives use the system font.
 */
public final class CoverCache {
    public final Context context;
    public final HashMap<Long, FontConfig> configs = new HashMap<>();
    public final HashMap<Long, FontFace> faces = new HashMap<>();
    public final KeyValueCache<String, Typeface> typefaces;

    public CoverCache(Context context, Scheduler2 scheduler) {
        this.context = context;
        FontCache fonts = FontCache.getInstance(context);
        this.typefaces = new KeyValueCache<>(name -> {
            Typeface typeface = fonts.getTypeface(name);
            if (typeface == null) {
                fonts.loadAsync(name, scheduler);
            }
            return typeface;
        });
    }

    public CoverCache put(long styleId, FontConfig config) {
        configs.put(styleId, config);
        faces.remove(styleId);
        return this;
    }

    /** The face of the style, or null when no style has that id. */
    public FontFace get(Long styleId) {
        FontFace face = faces.get(styleId);
        if (face == null) {
            FontConfig config = configs.get(styleId);
            if (config == null) {
                return null;
            }
            face = config.createTypeface(context, typefaces);
            faces.put(styleId, face);
        }
        return face;
    }
}
