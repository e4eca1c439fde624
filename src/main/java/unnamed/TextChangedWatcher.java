package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands the whole new text to one listener after each change.
 */
public class TextChangedWatcher implements TextWatcher {

    public interface Listener {
        void onTextChanged(CharSequence text);
    }

    public final Listener listener;

    public TextChangedWatcher(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
