package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A header row whose text is given when it is made; the row itself carries no data.
 */
public final class HeaderBinder extends HeaderRenderer {
    public final String text;

    public HeaderBinder(String text) {
        this.text = text;
    }

    @Override
    public void bindView(View view, TextView textView, Object header) {
        super.bindView(view, textView, text);
    }
}
