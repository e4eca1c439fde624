package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Enables a form's submit button only while its text field holds something other than blanks.
 */
public final class SubmitButtonWatcher implements TextWatcher {
    public final View submitButton;
    public final TextView field;

    public SubmitButtonWatcher(View submitButton, TextView field) {
        this.submitButton = submitButton;
        this.field = field;
        update();
    }

    public final void update() {
        submitButton.setEnabled(field.getText().toString().trim().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}
