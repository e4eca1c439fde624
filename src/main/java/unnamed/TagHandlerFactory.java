package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.brirotix.orbic.R;

/**
 * Tag handlers for tip texts: "em" is bold in the accent colour, "i" italic and "big" larger;
 * "b" and "u" keep the default handling of HtmlTagHandler2.
 */
public final class TagHandlerFactory {
    private TagHandlerFactory() {
    }

    public static HtmlTagHandler create(Context context) {
        final int accent = ContextCompat.getColor(context, R.color.accent);
        return new HtmlTagHandler2(tag -> {
            switch (tag) {
                case "em":
                    return new Object[] {new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(accent)};
                case "i":
                    return new StyleSpan(Typeface.ITALIC);
                case "big":
                    return new RelativeSizeSpan(1.3f);
                default:
                    return null;
            }
        });
    }
}
