package unnamed;

import android.content.Context;
import android.os.Parcel;

import java.util.Arrays;

/**
 * Text from a plurals resource: the form for the quantity, formatted with the arguments.
 */
public final class PluralText extends FormattedText2 {
    public final int resId;
    public final int quantity;
    public final Object[] args;

    public PluralText(int resId, int quantity, Object[] args) {
        this.resId = resId;
        this.quantity = quantity;
        this.args = args;
    }

    @Override
    public CharSequence render(Context context, boolean html, HtmlTagHandler handler) {
        Object[] resolvedArgs = args == null ? new Object[0] : resolveArgs(context, args, html, handler);
        return context.getResources().getQuantityString(resId, quantity, resolvedArgs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PluralText)) {
            return false;
        }
        PluralText other = (PluralText) obj;
        return resId == other.resId && quantity == other.quantity && Arrays.equals(args, other.args);
    }

    @Override
    public int hashCode() {
        return resId + 31 * (quantity + 31 * Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "TextPlural{" + resourceName("plurals", resId) + ", quantity=" + quantity + formatArgs(args) + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 3 is the type tag that FormattedText2.Creator reads before calling the Parcel constructor.
        dest.writeInt(3);
        dest.writeInt(resId);
        dest.writeInt(quantity);
        dest.writeArray(args);
    }

    public PluralText(Parcel source) {
        resId = source.readInt();
        quantity = source.readInt();
        args = source.readArray(PluralText.class.getClassLoader());
    }
}
