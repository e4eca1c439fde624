package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps a button enabled only while the input holds text other than blanks.
 */
public final class ButtonEnablingTextWatcher implements TextWatcher {
    public final View button;

    public ButtonEnablingTextWatcher(View button, EditText input) {
        this.button = button;
        button.setEnabled(input.getText().toString().trim().length() != 0);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        button.setEnabled(text.toString().trim().length() != 0);
    }
}
