package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Builds a Typeface from the font files that a font provider returned, taking the file that best
 * fits the requested style.
 */
public final class TypefaceFactory {
    private TypefaceFactory() {
    }

    /**
     * The best font is the one whose italic flag matches the style and whose weight is nearest to
     * 700 for bold styles, 400 otherwise. Null when there are no fonts, the file cannot be read,
     * or the platform (below API 26) cannot build a typeface from a file descriptor.
     */
    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
            FontRequestHelper.FontInfo[] fonts, int style) {
        if (fonts == null || fonts.length == 0 || Build.VERSION.SDK_INT < 26) {
            return null;
        }
        FontRequestHelper.FontInfo best = findBestInfo(fonts, style);
        try (ParcelFileDescriptor descriptor = context.getContentResolver()
                .openFileDescriptor(best.getUri(), "r", cancellationSignal)) {
            if (descriptor == null) {
                return null;
            }
            return new Typeface.Builder(descriptor.getFileDescriptor())
                    .setWeight(best.getWeight())
                    .setItalic(best.isItalic())
                    .setTtcIndex(best.getTtcIndex())
                    .build();
        } catch (IOException e) {
            return null;
        }
    }

    public static FontRequestHelper.FontInfo findBestInfo(FontRequestHelper.FontInfo[] fonts, int style) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        FontRequestHelper.FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontRequestHelper.FontInfo font : fonts) {
            int score = Math.abs(font.getWeight() - targetWeight) * 2 + (font.isItalic() == targetItalic ? 0 : 1);
            if (best == null || score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }
}
