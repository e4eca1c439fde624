/*
 * An edit text for entering a six-slot verification code that keeps its own slot buffer and does
 * not read back the typed text. Each insertion or deletion reported to the text watcher updates
 * the buffer and filledCount. updateDisplay then rebuilds the visible text from the buffer, styles
 * it and reports a finished code to the listener. onDraw keeps the cursor right after the last
 * filled slot. Selection menus and long clicks are turned off, so input arrives by typing.
 */
package com.brirotix.accountsettings.security.tfa.code.challengeview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;

import unnamed.ColorCompat;
import unnamed.StringSequence;
import unnamed.ValidationPatterns;

public final class ChallengeEditText extends EditText {

    public StringSequence codeBuffer = new StringSequence("_", 6);
    /**
     * Index of the last filled slot, or -1 when no slot is filled; the next digit goes into
     * filledCount + 1.
     */
    public int filledCount = -1;
    public int placeholderColor;

    public Listener listener;

    public interface Listener {
        void onCodeChanged();
        void onCodeComplete(String code);
    }

    public static class SavedState extends View.BaseSavedState {

        public String[] digits;
        public int filledCount;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the order writeToParcel writes them: filledCount, then the array
         * length, which sizes the array before readStringArray fills it.
         */
        public SavedState(Parcel in) {
            super(in);
            this.filledCount = in.readInt();
            this.digits = new String[in.readInt()];
            in.readStringArray(this.digits);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.filledCount);
            out.writeInt(this.digits.length);
            out.writeStringArray(this.digits);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring calls updateDisplay, so a restored code that matches the validation pattern
        // reports completion again to any listener already set.
        this.codeBuffer = new StringSequence(ss.digits, "_");
        this.filledCount = ss.filledCount;
        updateDisplay();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.digits = this.codeBuffer.getItems();
        ss.filledCount = this.filledCount;
        return ss;
    }

    public String getOriginalText() {
        return this.codeBuffer.toString();
    }

    /**
     * For six items a..f the text is "a b c d e f" joined by non-breaking spaces: 11 characters,
     * with slots at even indices and separators at odd ones.
     */
    public final void updateDisplay() {

        String[] items = codeBuffer.getItems();
        StringBuilder baldBuilder = new StringBuilder("");

        int index = 0;
        int count = items.length;

        while (index < count) {
            if (index == items.length - 1) {
                baldBuilder.append(items[index]);
                break;
            } else {
                baldBuilder.append(items[index]).append("\u00a0");
            }
            index++;
        }

        SpannableString spans = new SpannableString(baldBuilder.toString());

        // Narrow the separators between the code slots
        for (int i = 1; i < baldBuilder.length(); i += 2) {
            spans.setSpan(new ScaleXSpan(0.22f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Slot k sits at index 2k, so the first unfilled slot is at 2 * (filledCount + 1). A
        // filledCount of 2 gives 6, which leaves "a", "b" and "c" in the normal color; a
        // filledCount of -1 gives 0 and colors every slot.
        int position = filledCount > 0 ? 2 + filledCount * 2 : filledCount == 0 ? 2 : 0;

        // Color the slots after the last filled one with the placeholder color
        for (int i = position; i < baldBuilder.length(); i += 2) {
            spans.setSpan(new ForegroundColorSpan(placeholderColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(spans, BufferType.SPANNABLE);

        StringBuilder builder = new StringBuilder();

        for (String item : items) {
            builder.append(item);
        }

        // The code is the six items joined with no separators, and it is checked against
        // ValidationPatterns.pattern on every display update.
        if (ValidationPatterns.pattern.matcher(builder).matches()) {
            if (listener != null) {
                listener.onCodeComplete(builder.toString());
            }
        }
    }

    public void reset() {
        // Clears the input method's composing text, then restores the empty buffer and filledCount
        // set at construction.
        clearComposingText();
        codeBuffer = new StringSequence("_", 6);
        filledCount = -1;
        updateDisplay();
    }

    public final void init() {

        placeholderColor = ColorCompat.getColor(getContext(), R.color.black_15);
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new SelectionCallback());
        // The 11-character display plus one typed character fits within the 12-character limit.
        setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12) });
        updateDisplay();
        requestFocusFromTouch();
        requestFocus();

        addTextChangedListener(textWatcher);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs on every draw and places the cursor right after the last filled slot. A filledCount
        // of 2 gives index 5, just after "c"; a filledCount of -1 gives 0.
        int position = filledCount > 0 ? 1 + filledCount * 2 : filledCount == 0 ? 1 : 0;
        setSelection(position);
        super.onDraw(canvas);
    }

    public TextWatcher textWatcher = new TextWatcher() {

        private boolean updating;

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Empty
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

            // updateDisplay calls setText, which fires this watcher again; the flag makes that
            // nested call return at once.
            if (updating) {
                return;
            }

            // A change that neither grows nor shrinks the text, such as a same-length replacement,
            // leaves the buffer as it is.
            if (count == before) {
                return;
            }

            final boolean delete = count < before;
            String newText = text.subSequence(start, start + count).toString();

            // A deletion clears the last filled slot and steps back one. An insertion fills the
            // next slot only while fewer than six are filled, so extra characters are dropped when
            // the display is rebuilt.
            if (delete) {
                codeBuffer.resetItem(filledCount--);
            } else if (filledCount + 1 < 6) {
                codeBuffer.setItem(++filledCount, newText);
            }

            if (listener != null) {
                listener.onCodeChanged();
            }

            updating = true;
            updateDisplay();
            updating = false;
        }
    };

    public ChallengeEditText(Context context) {
        super(context);
        init();
    }

    public ChallengeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * cut, copy or paste menu appears.
     */
    public class SelectionCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Empty
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
}
