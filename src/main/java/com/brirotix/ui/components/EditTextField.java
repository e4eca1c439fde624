/*
 * Wraps an inflated edit_text_field layout and exposes its inner EditText through forwarding
 * methods. initView inflates, binds the field and reads the XML attributes, so every other method
 * relies on editText being set. Focus listeners are wrapped so that gaining focus clears any
 * error. The inner field's saved state travels inside this view's own SavedState instead of being
 * saved separately by id.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ResourceAttributes;

public class EditTextField extends android.widget.FrameLayout {
    public EditText editText;

    public EditTextField(Context context) {
        super(context);
        // With no AttributeSet the styled attributes come back empty, so hint and text are set to
        // null and the default input type is used.
        initView(null);
    }

    public EditTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public EditTextField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public final void bindViews() {
        editText = (EditText) findViewById(R.id.text_field);
        // The inner state is nested in this view's SavedState, so the id-keyed default is skipped.
        editText.setSaveEnabled(false);
    }

    public final void initView(AttributeSet attrs) {
        // Inflation attaches the layout as a child of this frame, so findViewById in bindViews can
        // find the field.
        View.inflate(getContext(), R.layout.edit_text_field, this);

        bindViews();
        applyAttributes(attrs);
    }

    @Override
    public void clearFocus() {
        // Also hides the cursor; requestFocus shows it again.
        super.clearFocus();
        editText.clearFocus();
        editText.setCursorVisible(false);
    }

    public final void applyAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                ResourceAttributes.EditTextField, 0, 0);

        try {
            // Index 0 holds the default text, index 1 the hint and index 2 the input type, which
            // falls back to TYPE_TEXT_FLAG_NO_SUGGESTIONS.
            String hintText = a.getString(1);
            String defaultText = a.getString(0);
            int inputType = a.getInteger(2, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            // forward the values to editText fields
            setHint(hintText);
            setText(defaultText);
            editText.setInputType(inputType);

            // Only the password and web password variations are masked. The typeface is reset
            // after setInputType because password types can switch to monospace.
            int variation = inputType & InputType.TYPE_MASK_VARIATION;
            // Example: textPassword is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (0x81), and
            // masking with TYPE_MASK_VARIATION (0xff0) leaves 0x80, the password variation.
            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                editText.setTypeface(Typeface.DEFAULT);
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }
        } finally {
            // The TypedArray must be recycled even if reading fails.
            a.recycle();
        }

        // Installs error clearing on focus even when no listener is ever supplied.
        editText.setOnFocusChangeListener(new FocusListenerWrapper());
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        editText.setCursorVisible(true);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void setText(int textResource) {
        editText.setText(textResource);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * A null text clears the error; the field routes it to an EditTextLayout parent if it has one.
     */
    public void setErrorText(CharSequence text) {
        editText.setError(text);
    }

    public void setErrorText(int textResource) {
        editText.setError(getContext().getString(textResource));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setHint(int textResource) {
        editText.setHint(textResource);
    }

    public void setHint(CharSequence textResource) {
        editText.setHint(textResource);
    }

    public void setSelection(int pos) {
        editText.setSelection(pos);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener goes on the inner field, not on this frame, and replaces the wrapper set in
        // applyAttributes while keeping its error clearing.
        final FocusListenerWrapper wrapper = new FocusListenerWrapper(listener);
        editText.setOnFocusChangeListener(wrapper);
    }

    public void setOnEditorActionListener(EditText.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public class FocusListenerWrapper implements OnFocusChangeListener {
        public final OnFocusChangeListener wrappedListener;

        public FocusListenerWrapper(OnFocusChangeListener wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        public FocusListenerWrapper() {
            this(null);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                setErrorText(null);
            }

            if (wrappedListener != null) {
                wrappedListener.onFocusChange(view, hasFocus);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState saveState = new SavedState(superState);

        // Saved here because bindViews turned off the field's own saving.
        saveState.setChildState(editText.onSaveInstanceState());

        return saveState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes straight to the base class, and the inner field is left as it
        // is.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // A null child state, such as one that was never set, is skipped.
        if (savedState.getChildState() != null) {
            editText.onRestoreInstanceState(savedState.getChildState());
        }
    }

    public static class SavedState extends BaseSavedState {
        public Parcelable savedChild;

        /**
         * Reads in the same order writeToParcel writes, base state first and then the child; the
         * class's own loader is used to read the child.
         */
        public SavedState(Parcel source) {
            super(source);
            savedChild = source.readParcelable(SavedState.class.getClassLoader());
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public Parcelable getChildState() {
            return savedChild;
        }

        public void setChildState(Parcelable childState) {
            savedChild = childState;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(savedChild, 0);
        }


        /**
         * Required by Parcelable so the framework can rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
