/*
 * Provides the text entry panel: a BackListenerEditText plus a done button, with the soft keyboard
 * driven through InputMethodManager. The back key, the done button, the IME Done action and the
 * Enter key all go through notifyFinished to the single OnEditingFinishedListener. Each text
 * change is passed on, with the full current text, to a listener added through
 * setOnTextChangedListener.
 */
package com.brirotix.imageediting.tools.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;

import unnamed.Consumer2;
import unnamed.ViewFinder;

public class TextInputView extends FrameLayout {
    public InputMethodManager inputMethodManager;
    public BackListenerEditText editText;
    public OnEditingFinishedListener finishListener;
    public View doneButton;

    public TextInputView(Context context) {
        super(context);
        initViews(context);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Wires the done button, the back key and editor actions, all leading to notifyFinished. The
     * InputMethodManager is fetched here for later keyboard calls.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.image_editing_text_input, this);
        doneButton = ViewFinder.find(this, R.id.image_editing_text_input_done);
        doneButton.setOnClickListener(this::onDoneClicked);
        editText = (BackListenerEditText) ViewFinder.find(this, R.id.image_editing_text_input_edit_text);
        editText.setBackListener(this::notifyFinished);
        editText.setOnEditorActionListener(this::onEditorAction);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideKeyboard() {
        // Uses the field's window token, so the field is expected to be attached when this is
        // called.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public final void onDoneClicked(View view) {
        notifyFinished();
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Treated as handled for the IME Done action or for any Enter key event, whatever the
        // action id. Returning true stops further default handling of the action.
        boolean handled = actionId == EditorInfo.IME_ACTION_DONE;
        if (event != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    handled = true;
                    break;
            }
        }
        if (handled) {
            notifyFinished();
        }
        return handled;
    }

    public final void notifyFinished() {
        // With no listener set, finishing does nothing.
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text. The text must not be null, because its
        // length is read.
        editText.setSelection(text.length());
    }

    public void showKeyboard() {
        // SHOW_FORCED asks the IME to show the keyboard even without an explicit user request.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests go to the inner field so that the keyboard targets it.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    public interface OnEditingFinishedListener {
        void onFinished();
    }

    public void setOnEditingFinishedListener(OnEditingFinishedListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setOnTextChangedListener(Consumer2<CharSequence> listener) {
        // Each call adds another watcher and does not replace the earlier one, so calling it twice
        // reports every change twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes on the whole current text on each change, not only the changed range.
                listener.accept(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
