/*
 * Text value pairing a decimal format resource id with a double. It is rendered through
 * AppLocale's decimal format for that id, and written to a parcel as a type tag followed by both
 * fields.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.brirotix.app.AppLocale;

public final class DecimalText extends FormattedText2 {
    public final int formatId;
    public final double value;

    public DecimalText(int formatId, double value) {
        this.formatId = formatId;
        this.value = value;
    }

    public boolean equals(Object o) {
        if (o instanceof DecimalText) {
            DecimalText other = (DecimalText)o;

            return this.formatId == other.formatId && this.value == other.value;
        }

        return false;
    }

    @Override
    public CharSequence render(Context context, boolean handleTags, HtmlTagHandler tagHandler) {
        // The tag flag and handler are unused; only the format id and value shape the output.
        return AppLocale.getDecimalFormat(context, formatId).format(value);
    }

    @Override
    public int hashCode() {
        long longHash = Double.doubleToLongBits(value);

        return formatId + 31 * (int)(longHash ^ (longHash >>> 32));
    }

    @Override
    public String toString() {
        return "TextDecimal{" +
                resourceName("string", formatId) +
                ", value=" + value +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The leading tag 5 is not read back by the Parcel constructor, which starts at formatId,
        // so the reader must consume it before calling that constructor.
        dest.writeInt(5);
        dest.writeInt(formatId);
        dest.writeDouble(value);
    }

    public DecimalText(Parcel source) {
        formatId = source.readInt();
        value = source.readDouble();
    }
}
