package unnamed;

import android.content.Context;
import android.os.Parcel;

/**
 * Reads another text as HTML: the inner text is rendered with its arguments escaped, and the
 * result is parsed into spans with the tag handler.
 */
public final class WrappedText extends FormattedText2 {
    public final FormattedText2 inner;

    public WrappedText(FormattedText2 inner) {
        this.inner = inner;
    }

    @Override
    public CharSequence render(Context context, boolean html, HtmlTagHandler handler) {
        CharSequence markup = inner.render(context, true, handler);
        return new HtmlSpanBuilder(markup.toString(), handler).toSpanned();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WrappedText && ObjectUtils.equalsNullSafe(inner, ((WrappedText) obj).inner);
    }

    @Override
    public int hashCode() {
        return 31 * ObjectUtils.hashAll(inner);
    }

    @Override
    public String toString() {
        return "TextHtml{" + inner + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 4 is the type tag; the inner text writes its own tag after it.
        dest.writeInt(4);
        inner.writeToParcel(dest, flags);
    }

    public WrappedText(Parcel source) {
        inner = FormattedText2.CREATOR.createFromParcel(source);
    }
}
