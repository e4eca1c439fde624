/*
 * Holds a format string and its arguments, renders them with String.format after resolving the
 * arguments for a context, and bases equality, hashing and parceling on both fields.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import java.util.Arrays;

public final class FormattedText extends FormattedText2 {

    public final String value;
    public final Object[] args;

    public FormattedText(String value, Object[] args) {
        this.value = value;
        this.args = args;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormattedText && ObjectUtils.equalsNullSafe(value, ((FormattedText) o).value) && Arrays.equals(args, ((FormattedText) o).args);
    }

    @Override
    public CharSequence render(Context ctx, boolean forceLtr, HtmlTagHandler tagHandler) {
        if (value == null) {
            return "";
        }
        // Without arguments the string is returned unformatted, so a lone % in a plain string is
        // never handed to String.format.
        if (args == null || args.length == 0) {
            return value;
        }
        return String.format(value, resolveArgs(ctx, args, forceLtr, tagHandler));
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(value) + 31 * Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "Text{value=" + (value == null ? "null" : ("'" + value + "'")) + formatArgs(args) + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(1);
        dest.writeString(value);
        dest.writeArray(args);
    }

    public FormattedText(Parcel source) {
        value = source.readString();
        // Reads value then args, matching the order writeToParcel uses after its leading int 1,
        // which this constructor does not read.
        args = source.readArray(FormattedText.class.getClassLoader());
    }
};
