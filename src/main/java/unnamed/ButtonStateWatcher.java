package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps a confirm button enabled only while its input holds something besides blanks.
 */
public class ButtonStateWatcher implements TextWatcher {
    public final View button;
    public final TextView input;

    public ButtonStateWatcher(View button, TextView input) {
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
        button.setEnabled(input.getText().toString().trim().length() > 0);
    }
}
