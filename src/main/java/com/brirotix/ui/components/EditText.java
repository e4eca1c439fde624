/*
 * An EditText that hands its error display to an EditTextLayout parent when it has one, and
 * otherwise uses the built-in error popup. It lets keyboards offer image and video content but
 * answers any commit with a not-supported dialog. It also shows or hides the soft keyboard on
 * request and toggles password masking without moving the selection.
 */
package com.brirotix.ui.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.brirotix.orbic.R;

import unnamed.ContentInfoRecord;
import unnamed.ContentInputConnectionHelper;
import unnamed.EditorInfoMimeHelper;
import unnamed.ViewFinder;

public class EditText extends android.widget.EditText {
    public boolean passwordVisible = false;
    /**
     * 0 means no hint resource has been set through setHintResource.
     */
    public int hintResId = 0;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewFinder.applyAttributes(this, attrs, 0);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewFinder.applyAttributes(this, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        InputConnection ic = super.onCreateInputConnection(info);
        if (ic == null) {
            return null;
        }
        // Declaring the MIME types lets the keyboard offer media; the wrapper routes each commit
        // to onCommitContent.
        EditorInfoMimeHelper.setAcceptedMimeTypes(info, new String[] {"image/*", "video/*"});
        return ContentInputConnectionHelper.wrap(ic, info, this::onCommitContent);
    }

    public final Runnable showImeTask = this::showSoftInput;

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Typing or touching while focused clears an error shown by the layout; EditTextLayout
        // blocks this while it re-sets the text itself.
        if (isFocused() && getParent() instanceof EditTextLayout)
            setError(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isFocused() && getParent() instanceof EditTextLayout)
            setError(null);
        return super.onTouchEvent(event);
    }

    @Override
    public void setError(CharSequence error) {
        if (getParent() instanceof EditTextLayout)
            ((EditTextLayout)getParent()).setError(error);
        else
            super.setError(error);
    }

    /**
     * Only starts the parent's shake animation; the error text is left as it is.
     */
    public void clearLayoutError() {
        if (getParent() instanceof EditTextLayout)
            ((EditTextLayout)getParent()).animateError();
    }

    /**
     * Showing is posted so it runs later on the view's queue; hiding first removes a show that is
     * still pending, so it cannot reopen the keyboard afterwards.
     */
    public void setImeVisibility(boolean visible) {
        if (visible) {
            post(showImeTask);
        } else {
            removeCallbacks(showImeTask);
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    public final void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(EditText.this, 0);
        }
    }

    public void setPasswordVisible(boolean visible) {
        if (this.passwordVisible != visible) {
            this.passwordVisible = visible;
            // The selection is saved and put back around the transformation swap so the cursor
            // stays where it was.
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            setSelection(selStart, selEnd);
        }
    }

    /**
     * Returning false reports the content as not handled; the OK button does nothing beyond the
     * dialog's own dismissal.
     */
    public final boolean onCommitContent(ContentInfoRecord info, int flags, Bundle opts) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.error_feature_is_not_supported)
                .setPositiveButton(R.string.ok, (dialog, which) -> noOpDialogClick(dialog, which))
                .show();
        return false;
    }

    public boolean settingText = true;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // settingText is false only while a setText call is running.
        settingText = false;
        super.setText(text, type);
        settingText = true;
    }

    public void setHintResource(int hintResId) {
        // Skips setHint when the same resource is set again.
        if (this.hintResId != hintResId) {
            this.hintResId = hintResId;
            setHint(hintResId);
        }
    }

    public static void noOpDialogClick(DialogInterface dialog, int which) {}
}
