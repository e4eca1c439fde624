/*
 * Describes text that is rendered later against an Android Context and can travel inside a Parcel.
 * Static factories return concrete subclasses for format strings, resource formats, plurals,
 * dates, numbers, keyed settings and wrapped text. When unparcelling, a leading int tag selects
 * which subclass constructor reads the rest. Subclasses implement render. toText renders without
 * HTML escaping, and resolveArgs prepares format arguments by rendering nested texts and
 * optionally escaping them. formatArgs and resourceName build readable descriptions of arguments
 * and resource ids.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.brirotix.BriroTixApplication;

import java.util.Date;

public abstract class FormattedText2 implements Parcelable {
    public static final Creator CREATOR = new Creator();

    public static class Creator implements Parcelable.Creator<FormattedText2> {
        public Creator() {
        }

        @Override
        public FormattedText2 createFromParcel(Parcel source) {
            // The tag is read first, and the chosen subclass constructor continues reading its own
            // fields from the same parcel position; any tag outside 1 to 7 throws.
            int type = source.readInt();
            switch (type) {
                case 1:
                    return new FormattedText(source);
                case 2:
                    return new TextSpec(source);
                case 3:
                    return new PluralText(source);
                case 4:
                    return new WrappedText(source);
                case 5:
                    return new DecimalText(source);
                case 6:
                    return new TextDate(source);
                case 7:
                    return new KeyedText(source);
                default:
                    throw new IllegalStateException("type=" + type);
            }
        }

        @Override
        public FormattedText2[] newArray(int size) {
            return new FormattedText2[size];
        }
    }

    public abstract CharSequence render(Context context, boolean isHtmlArg, HtmlTagHandler htmlTagHandler);

    /**
     * Builds a readable suffix; e.g. args {3, "a", null} give ", args=[3, 'a', null]", while null
     * or empty args give an empty string.
     */
    public final String formatArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return "";
        }

        StringBuilder append = new StringBuilder(", args=[");
        // Stays false until the first element is appended, so a separator is written only before
        // the second and later elements.
        boolean first = false;
        for (Object arg : args) {
            if (first) {
                append.append(", ");
            } else {
                first = true;
            }
            if (arg == null || (arg instanceof Number) || (arg instanceof Boolean)) {
                append.append(arg);
            } else {
                append.append("'");
                append.append(arg.toString());
                append.append("'");
            }
        }
        return append.append(']').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final CharSequence toText(Context context) {
        return render(context, false, null);
    }

    public final CharSequence toText(Context context, HtmlTagHandler htmlTagHandler) {
        return render(context, false, htmlTagHandler);
    }

    /**
     * args must be non-null. The caller's array is never modified: it is cloned lazily on the
     * first changed element and returned unchanged when nothing changes.
     */
    public final Object[] resolveArgs(Context context, Object[] args, boolean isHtml, HtmlTagHandler tagHandler) {
        Object[] newValues = null;
        int len = args.length;
        for (int i = 0; i < len; i++) {
            Object v = args[i];
            if (v instanceof FormattedText2) {
                // Nested texts are always rendered without HTML escaping, so the escaping below
                // applies to their output exactly once when isHtml is set.
                v = ((FormattedText2) v).render(context, false, tagHandler);
            }
            if (isHtml && v != null && !(v instanceof Number) && !(v instanceof Boolean)) {
                v = Html.escapeHtml(v.toString());
            }
            // Reference comparison detects whether rendering or escaping produced a new object.
            if (args[i] != v) {
                if (newValues == null) {
                    newValues = args.clone();
                }
                newValues[i] = v;
            }
        }
        return newValues != null ? newValues : args;
    }

    public final String resourceName(String kind, int resId) {
        try {
            // Any failure, such as an id unknown to the application's resources, falls back to a
            // hex form; e.g. kind "string" with id 255 gives "string=0xff".
            return "@" + kind + "/" + BriroTixApplication.getInstance().getResources().getResourceEntryName(resId);
        } catch (Exception ex) {
            return kind + "=0x" + Integer.toHexString(resId);
        }
    }

    public static FormattedText2 ofDate(int formatResId, Date date) {
        return new TextDate(formatResId, date);
    }

    public final FormattedText2 wrap() {
        return new WrappedText(this);
    }

    public static FormattedText2 ofNumber(int formatResId, double number) {
        return new DecimalText(formatResId, number);
    }

    public static FormattedText2 ofPlural(int id, int quantity, Object... args) {
        return new PluralText(id, quantity, args);
    }

    public static FormattedText2 ofObject(AppSettingKey k) {
        return new KeyedText(k);
    }

    public static FormattedText2 ofResource(int formatResId, Object... args) {
        return new TextSpec(formatResId, args);
    }

    public static FormattedText2 ofFormat(String format, Object... args) {
        return new FormattedText(format, args);
    }
}
