package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a text in which one part is a link: that part takes the colour (underlined when asked)
 * and opens the link when tapped; with no link, it opens a new mail to the address it shows.
 */
public final class ClickableTextHelper {
    private ClickableTextHelper() {
    }

    public static void setClickableText(TextView view, CharSequence text, String clickable, String link,
                                        int color, boolean underline) {
        SpannableString spannable = new SpannableString(text);
        int start = text.toString().indexOf(clickable);
        if (start >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String uri = TextUtils.isEmpty(link) ? "mailto:" + clickable : link;
                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(underline);
                }
            }, start, start + clickable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(spannable);
    }
}
