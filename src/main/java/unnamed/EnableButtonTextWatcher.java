package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Keeps a button enabled only while the watched input holds text other than spaces.
 */
public final class EnableButtonTextWatcher extends TextChangedWatcher {

    public EnableButtonTextWatcher(View button, TextView input) {
        super(text -> button.setEnabled(text.toString().trim().length() > 0));
        button.setEnabled(input.getText().toString().trim().length() > 0);
    }
}
