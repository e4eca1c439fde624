/*
 * Base screen for entering a four-character security code; subclasses supply the loading state,
 * the initial setup and what to do with a submitted code. onViewCreated binds views first, then
 * calls initState, then wires input handling, so both later steps can rely on the fields. A code
 * is submitted from the next button or the keyboard only while the fragment is active and the text
 * matches the pin pattern. notifyListenersStart keeps the button enabled only in that same
 * matching, non-loading state.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.ScrollView;
import com.brirotix.ui.components.TextView;

public abstract class SecurityCodeBaseFragment extends RoutedFragment {
    public ScrollView scrollView;
    public ImageView securityCodeIcon;
    public TextView titleView;
    public TextView descriptionView;
    public EditText pinInput;
    public BottomButtonView nextButton;

    private void bindInteractions(Bundle savedInstanceState) {
        pinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        pinInput.addTextChangedListener(new InputTextWatcher(this));
        pinInput.setOnEditorActionListener(this::onEditorAction);
        // Focuses and scrolls to the input only on first creation, not after a state restore.
        if (savedInstanceState == null) {
            pinInput.requestFocusFromTouch();
            pinInput.requestFocus();
            scrollView.scrollTo(0, pinInput.getBottom());
        }
nextButton.setOnClickListener(this::onNextClick);
    }

    private void submitCode() {
        String code = pinInput.getText().toString();
        if (isActive() && CodeRequest.PIN_CODE_PATTERN.matcher(code).matches()) {
            onPinSubmitted(code);
            invalidate();
        }
    }

    private void bindViews(View view) {
        scrollView = (ScrollView) ViewFinder.find(view, R.id.scroll_view);
        securityCodeIcon = (ImageView) ViewFinder.find(view, R.id.security_code_icon);
        titleView = (TextView) ViewFinder.find(view, R.id.security_code_title);
        descriptionView = (TextView) ViewFinder.find(view, R.id.security_code_description);
        pinInput = (EditText) ViewFinder.find(view, R.id.security_code_input_text);
        nextButton = (BottomButtonView) ViewFinder.find(view, R.id.security_code_next_button);
    }

    private boolean onEditorAction(android.widget.TextView v, int i, KeyEvent keyEvent) {
        // 6 is the IME "done" action, 66 the Enter key code
        boolean handled = i == 6 || (keyEvent != null && keyEvent.getKeyCode() == 66);
        // Both the key-down and key-up of Enter count as handled, but only a missing event or
        // action 0 (key down) submits, so one press submits once.
        if (handled && (keyEvent == null || keyEvent.getAction() == 0)) {
            submitCode();
        }
        return handled;
    }

    private void onNextClick(View v) {
        runOnUiThread(this::submitCode);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        boolean loading = isLoading();
        securityCodeIcon.setVisibility(isSoftInputShown() ? View.GONE : View.VISIBLE);
        // Dims the input to 40% opacity while loading; the icon hides whenever the soft keyboard
        // is shown.
        pinInput.setAlpha(loading ? 0.4f : 1.0f);
        CharSequence code = pinInput.getText();
        boolean matches = CodeRequest.PIN_CODE_PATTERN.matcher(code).matches();
        // For example, text that matches the pin pattern enables the button while loading is
        // false, and the same text disables it while loading.
        boolean enabled = !loading && matches;
        nextButton.setProgressVisible(loading);
        nextButton.setEnabled(enabled);
        setNavigationCross();
    }

    public void setNavigationCross() {
        getDataSource().setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.f_security_code, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        initState();
        bindInteractions(bundle);
    }

    public abstract boolean isLoading();

    public abstract void initState();

    public abstract void onPinSubmitted(String code);
}
