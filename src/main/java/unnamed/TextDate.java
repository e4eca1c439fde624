/*
 * Renders a Date using a format looked up by string resource through AppLocale. Two instances are
 * equal when resId matches and the dates are equal or both null. Parceling writes a leading 6,
 * then resId and the time in milliseconds. The Parcel constructor reads only resId and the time.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import com.brirotix.app.AppLocale;

import java.util.Date;

/**
 * Text that formats a {@link Date} with the date format taken from a string resource.
 */
public final class TextDate extends FormattedText2 {

    public final int resId;
    public final Date date;

    /**
     * @param resId string resource with the date format to use.
     * @param date  to format.
     */
    public TextDate(int resId,
                    Date date) {

        this.resId = resId;
        this.date = date;

    }

    @Override
    public boolean equals(Object instance) {

        if (instance instanceof TextDate) {

            TextDate cast = (TextDate) instance;

            return resId == cast.resId && ObjectUtils.equalsNullSafe(date, cast.date);

        }

        return false;

    }

    @Override
    public CharSequence render(Context context,
                               boolean enabled,
                               HtmlTagHandler handler) {

        // The enabled flag and the tag handler do not affect the output.
        return AppLocale.getDateFormat(context, resId).format(date);

    }

    @Override
    public int hashCode() {
        return resId + 31 * date.hashCode();
    }

    @Override
    public String toString() {

        return "TextDate{" +
                resourceName("string", resId) +
                ", value=" + date +
                '}';

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // The Parcel constructor starts at resId, so this leading 6 must already be read off
        // before that constructor runs.
        parcel.writeInt(6);

        parcel.writeInt(resId);
        // Only the millisecond time is stored, and the Date is rebuilt from it.
        parcel.writeLong(date.getTime());

    }

    public TextDate(Parcel in) {

        resId = in.readInt();
        date = new Date(in.readLong());

    }

}
