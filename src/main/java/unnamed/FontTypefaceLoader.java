/*
 * Loads Android Typefaces and picks the font variant closest to a requested style. Style bits
 * become a target weight and italic flag, then each candidate is scored and the lowest score wins.
 * Stream and resource loads both copy into a temporary file, load from it, and delete it
 * afterwards. Any failure along the way, including a runtime exception, is returned as null rather
 * than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class FontTypefaceLoader {

    public ConcurrentHashMap<Long, FontXmlParser.FontFamilyFiles> typefaceCache = new ConcurrentHashMap<>();

    /**
     * Adapter that lets the matching methods read weight and italic flag from any candidate type.
     */
    public interface FontAttributes<T> {
        int getWeight(T font);

        boolean isItalic(T font);
    }

    public static <T> T findBestMatch(T[] options, int style, FontAttributes<T> font) {
        // Bit 0 of style picks bold weight 700 over normal 400, and bit 1 asks for italic; style
        // 3, for example, targets weight 700 italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean isTargetItalic = (style & 2) != 0;
        return findBestMatchScored(options, targetWeight, isTargetItalic, font);
    }

    public static <T> T findBestMatchScored(T[] options, int targetWeight, boolean isTargetItalic, FontAttributes<T> font) {
        T bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (T option : options) {
            // Weight distance counts double and an italic mismatch adds 1, so weight dominates:
            // for a 400 upright target, a 500 upright font scores 200 while a 400 italic font
            // scores 1.
            int score = (Math.abs(font.getWeight(option) - targetWeight) * 2) + (font.isItalic(option) == isTargetItalic ? 0 : 1);
            // The strict comparison keeps the earliest option on a tie, and an empty array returns
            // null.
            if (bestMatch == null || bestScore > score) {
                bestMatch = option;
                bestScore = score;
            }
        }
        return bestMatch;
    }

    public FontRequestHelper.FontInfo findBestFontEntry(FontRequestHelper.FontInfo[] entries, int style) {
        return findBestMatch(entries, style, new FontAttributes<FontRequestHelper.FontInfo>() {
            @Override
            public int getWeight(FontRequestHelper.FontInfo font) {
                return font.getWeight();
            }
            @Override
            public boolean isItalic(FontRequestHelper.FontInfo font) {
                return font.isItalic();
            }
        });
    }

    public Typeface createFromStream(Context context, InputStream is) {
        // Copies the stream to a temp file and loads a Typeface from it.
        File tmpFile = TypefaceCompatUtil.createTempFontFile(context);
        // No temp file could be created, so there is nothing to load from.
        if (tmpFile == null) {
            return null;
        }
        try {
            // A failed copy gives null instead of a Typeface.
            if (TypefaceCompatUtil.copyToFile(tmpFile, is)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            // catch and ignore related runtime exceptions
            return null;
        } finally {
            // Runs after the return value is computed, so the temp file is removed whether loading
            // succeeded, returned null or threw.
            tmpFile.delete();
        }
    }

    public Typeface createFromResource(Context context, Resources res, int id, String path, int cookie) {
        // Copies the font resource to a temp file and loads a Typeface from it.
        File tmpFile = TypefaceCompatUtil.createTempFontFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // Same temp-file route as createFromStream, except the bytes come from the resource
            // id.
            if (TypefaceCompatUtil.copyResourceToFile(tmpFile, res, id)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public Typeface createFromFontInfo(Context context, FontXmlParser.FontFamilyFiles entry, Resources resources, int style) {
        throw null;
    }

    public Typeface createFromFontEntries(Context context, CancellationSignal cancellationSignal, FontRequestHelper.FontInfo[] fontEntries, int style) {
        throw null;
    }
}
