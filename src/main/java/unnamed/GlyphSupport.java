/*
 * Decides whether a Paint can draw the given text. From API 23 on it asks Paint.hasGlyph. Older
 * versions compare measured widths and text bounds against the notdef reference string, using a
 * per-thread pair of Rects for the bounds.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

public final class GlyphSupport {

    /**
     * One Rect pair per thread, so bounds checks allocate nothing after the first call and threads
     * never share the Rects.
     */
    public static final ThreadLocal<Pair2<Rect, Rect>> rectPairCache = new ThreadLocal<>();

    /**
     * Returns this thread's pair with both Rects emptied. Any earlier caller on the same thread
     * gets the same objects, so read results before calling again.
     */
    public static Pair2<Rect, Rect> obtainRectPair() {
        Pair2<Rect, Rect> pair = rectPairCache.get();
        if (pair == null) {
            pair = new Pair2<>(new Rect(), new Rect());
            rectPairCache.set(pair);
        } else {
            pair.first.setEmpty();
            pair.second.setEmpty();
        }
        return pair;
    }

    public static class Api23Glyph {

        /**
         * Only reached after the SDK_INT >= 23 check, since Paint.hasGlyph exists only from that
         * level on.
         */
        public static boolean hasGlyph(Paint paint, String text) {
            return paint.hasGlyph(text);
        }
    }

    public static boolean hasGlyph(Paint paint, String text) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Api23Glyph.hasGlyph(paint, text);
        }

        final int count = text.length();
        // A lone whitespace character is accepted without any measuring.
        if (count == 1 && Character.isWhitespace(text.charAt(0))) {
            return true;
        }
        String notdef = "\uDB3F\uDFFD";

        float notdefWidth = paint.measureText(notdef);
        float refWidth = paint.measureText("m");
        float textWidth = paint.measureText(text);
        // Text that measures zero wide draws nothing, so it counts as missing.
        if (textWidth == 0) {
            return false;
        }

        if (text.codePointCount(0, text.length()) > 1) {
            // for (multi-)emoji, we check if the text width is greater than
            // or equal to sum of the width of each glyph.
            if (textWidth > 2 * refWidth) {
                return false;
            }

            float sumWidth = 0;
            for (int offset = 0; offset < count; ) {
                int codePoint = text.codePointAt(offset);
                offset += Character.charCount(codePoint);

                sumWidth += paint.measureText(text, offset - Character.charCount(codePoint), offset);
            }

            // For example, two code points of 12 px each give sumWidth 24. A total of 24 returns
            // false, while 18 goes on to the checks below.
            if (textWidth >= sumWidth) {
                return false;
            }
        }

        // compare the bounds of the text against the PUA character
        // to detect whether there is a glyph for it.
        if (textWidth != notdefWidth) {
            return true;
        }

        Pair2<Rect, Rect> pair = obtainRectPair();
        paint.getTextBounds(notdef, 0, 2, pair.first);
        // count is the char length, so a surrogate pair is measured whole.
        paint.getTextBounds(text, 0, count, pair.second);
        return !pair.first.equals(pair.second);
    }
}
