package unnamed;

import android.app.Activity;

import com.brirotix.ui.components.TextView;

/**
 * In app notification with a message's own title and text, as the server sent them. A warning
 * shows its text alone on the title line, so that it reads as one line.
 */
public class MessageNotification extends NameAbbreviatingBinder {

    public final String title;
    public final String text;
    public final boolean warning;

    public MessageNotification(final String title, final String text, final boolean warning) {
        this.title = title;
        this.text = text;
        this.warning = warning;
    }

    @Override public void bindView(final Activity activity, final CellLayoutParams cellLayoutParams, final TextView titleTextView,
            final TextView textView) {
        if (warning) {
            titleTextView.setTextString(text);
            textView.setTextString(null);
        } else {
            titleTextView.setTextString(title);
            textView.setTextString(text);
        }
    }
}
