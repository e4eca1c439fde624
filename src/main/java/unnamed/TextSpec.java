/*
 * Text built from a string resource id and format arguments, resolved only when rendered with a
 * Context. Equality and hashing use the id plus the contents of the arguments. The parcel form
 * begins with the tag 2, which the Parcel constructor here does not read, so whatever reads that
 * tag must consume it before calling the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;

import java.util.Arrays;

public final class TextSpec extends FormattedText2 {
    public final Object[] args;
    public final int resId;

    public TextSpec(int resId, Object[] args) {
        super();
        this.resId = resId;
        this.args = args;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof TextSpec)) {
            return false;
        }

        if(this.resId != ((TextSpec)obj).resId) {
            return false;
        }

        if(Arrays.equals(this.args, ((TextSpec)obj).args)) {
            return true;
        }

        return false;
    }

    @Override
    public CharSequence render(Context context, boolean html, HtmlTagHandler handler) {
        // Arguments are resolved first, using the html flag and handler, and only then substituted
        // into the resource string.
        Object[] resolvedArgs = resolveArgs(context, this.args, html, handler);
        return context.getString(this.resId, resolvedArgs);
    }

    @Override
    public int hashCode() {
        // For example, resId 5 with a null args array gives 5 + 0 * 31 = 5, because
        // Arrays.hashCode(null) is 0.
        return this.resId + Arrays.hashCode(this.args) * 31;
    }

    @Override
    public String toString() {
        String resourceName = resourceName("string", this.resId);
        String formattedArgs = formatArgs(this.args);
        return "Text{" + resourceName + formattedArgs + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(2);
        out.writeInt(this.resId);
        out.writeArray(this.args);
    }

    public TextSpec(Parcel in) {
        super();
        this.resId = in.readInt();
        this.args = in.readArray(TextSpec.class.getClassLoader());
    }
}
