/*
 * Shows an error message for an EditText in a sibling TextView that fades in and out. Children are
 * sorted into action button, edit field and hint view as they are added. EditText.setError calls
 * setError here, which updates the hint text, fades or snaps its visibility, and disables the
 * action button while an error is shown. It also re-sets the field's text so TextWatchers see the
 * change.
 */
package com.brirotix.ui.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.LayoutAnimationHelper;

public class EditTextLayout extends android.widget.RelativeLayout {

    public EditText editText;
    public TextView hintView;
    public View actionButton;

    public boolean errorShown = false;
    /**
     * True only once a layout has run since the last attach or detach; until then error changes
     * snap instead of animating.
     */
    public boolean attached = false;
    public boolean settingError = false;

    public EditTextLayout(Context context) {
        super(context);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        registerChild(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        registerChild(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        registerChild(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        registerChild(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        registerChild(child);
    }

    public final void registerChild(View child) {
        // The checks run in this order, so a child matching more than one kind lands in the first
        // matching branch; a later child of the same kind replaces the earlier one.
        if (child instanceof Button || child instanceof ToggleButton) {
            this.actionButton = child;
        } else if (child instanceof EditText) {
            editText = (EditText)child;
        } else if (child instanceof TextView) {
            hintView = (TextView)child;
            hintView.setAlpha(0);
            hintView.setVisibility(GONE);
            // When a fade-out finishes at alpha 0 the hint is set GONE so it no longer takes
            // space.
            hintView.animate().setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (hintView.getAlpha() == 0) {
                        hintView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        attached = true;
    }

    public void setError(CharSequence text) {
        if (settingError)
            return;
        hintView.setTextString(text);
        final boolean shown = text != null;
        // Changing only the text of an error that is already shown skips the animation and the
        // steps below.
        if (errorShown != shown) {
            errorShown = shown;
            final float targetAlpha = shown ? 1.0f : 0.0f;
            if (hintView.getAlpha() != targetAlpha && attached) {
                hintView.animate().alpha(targetAlpha);
                hintView.setVisibility(VISIBLE);
            } else {
                hintView.animate().cancel();
                hintView.setAlpha(targetAlpha);
                hintView.setVisibility(text == null ? GONE : VISIBLE);
            }
            if (actionButton != null) {
                actionButton.setClickable(!shown);
            }
            if (shown) { // trigger TextWatchers
                // Re-setting the text while focused makes EditText.onTextChanged call
                // setError(null); the flag makes that call return at once, so the new error is not
                // cleared straight away. The cursor is then moved to the end because setText
                // resets it.
                settingError = true;
                editText.setText(editText.getText());
                editText.setSelection(editText.length());
                settingError = false;
            }
        }
    }

    public void animateError() {
        LayoutAnimationHelper.createShakeAnimator(EditTextLayout.this).start();
    }
}
