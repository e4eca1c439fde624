package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Refreshes a form after each edit of one of its fields: a routed fragment redoes its view state
 * (notifyListenersStart enables its buttons and shows its field controls from the text), and a
 * plain submit button is enabled while its field holds more than whitespace.
 */
public final class InputTextWatcher implements TextWatcher {
    private final RoutedFragment fragment;
    private final View button;
    private final TextView input;

    public InputTextWatcher(RoutedFragment fragment) {
        this.fragment = fragment;
        this.button = null;
        this.input = null;
    }

    public InputTextWatcher(View button, TextView input) {
        this.fragment = null;
        this.button = button;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment != null) {
            if (fragment.getView() != null) {
                fragment.notifyListenersStart();
            }
        } else {
            button.setEnabled(input.getText().toString().trim().length() > 0);
        }
    }
}
