package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * How a TextBlock draws its title and subtitle. Sizes are in units of a box BASE_WIDTH wide, which
 * TextBlock scales to the width it draws at. A drive style's FontConfig gives the fonts, colours,
 * sizes and line heights; the default faces use the system fonts, larger for a page header
 * (cover) than for a text card. getMargin is the background colour that the block is drawn on.
 */
public final class FontFace {
    public static final float BASE_WIDTH = 200f;
    public static final int HORIZONTAL_PADDING = 20;
    public static final int VERTICAL_PADDING = 10;
    public static final float SPACING = 6f;

    public final TextLayoutRenderer titleRenderer;
    public final TextLayoutRenderer subtitleRenderer;
    public final int background;

    public FontFace(Context context, boolean cover) {
        titleRenderer = new TextLayoutRenderer(Typeface.DEFAULT_BOLD, cover ? Color.WHITE : Color.BLACK,
                cover ? 28f : 20f, cover ? 34f : 25f);
        subtitleRenderer = new TextLayoutRenderer(Typeface.DEFAULT, cover ? Color.WHITE : Color.DKGRAY, 13f, 17f);
        background = cover ? Color.DKGRAY : Color.WHITE;
    }

    /**
     * Typefaces come from cache by font name; a font that is not there yet (or no name) draws in
     * the system font.
     */
    public FontFace(Context context, FontConfig config, KeyValueCache<String, Typeface> cache) {
        titleRenderer = new TextLayoutRenderer(typeface(cache, config.fontFamily, Typeface.DEFAULT_BOLD),
                config.weight, config.textSize, config.lineSpacing);
        subtitleRenderer = new TextLayoutRenderer(typeface(cache, config.fallbackFamily, Typeface.DEFAULT),
                config.fallbackWeight, config.ascent, config.descent);
        background = config.style;
    }

    public static Typeface typeface(KeyValueCache<String, Typeface> cache, String name, Typeface fallback) {
        Typeface typeface = name == null ? null : cache.get(name);
        return typeface != null ? typeface : fallback;
    }

    public float getBaseWidth() {
        return BASE_WIDTH;
    }

    public int getHorizontalPadding() {
        return HORIZONTAL_PADDING;
    }

    public int getVerticalPadding() {
        return VERTICAL_PADDING;
    }

    public int getMargin() {
        return background;
    }

    /** The gap between title and subtitle at the given scale. */
    public int getSpacing(float scale) {
        return Math.round(SPACING * scale);
    }

    public TextLayoutRenderer getTitleRenderer() {
        return titleRenderer;
    }

    public TextLayoutRenderer getSubtitleRenderer() {
        return subtitleRenderer;
    }
}
