/*
 * Lays out a three-column phone-style keypad of twelve keys: digits 1 to 9, an optional custom
 * key, 0 and backspace. The keys are created lazily on the first measure pass from
 * getDefaultLayout. Each key's touch listener sends KeyEvents through dispatchKey to the target
 * view, and that view is focused first. onMeasure gives every child the same column width and
 * stacks rows by their tallest child. onLayout walks the children in the same row-major order to
 * place them, so both methods must keep the same grid arithmetic. The target and the custom-key
 * listener are set through setters; while either is null, key events or custom-key clicks are
 * dropped.
 */
package com.brirotix.ui.components.keypad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.brirotix.orbic.R;

import unnamed.Consumer2;
import unnamed.DrawableLoader;
import unnamed.KeyPressListener;
import unnamed.KeyRepeatTouchHandler;
import unnamed.KeyTouchListener;
import unnamed.ResourceAttributes;
import unnamed.ViewFinder;

public final class KeypadView extends ViewGroup {
    /**
     * Attribute index 1; it falls back to R.layout.keypad_key_default, and the inflated root must
     * be a TextView because addKey casts it.
     */
    public final int keyLayoutRes;
    /**
     * Attribute index 0; a value of 0 means no custom key layout, so a blank Space fills that slot
     * instead.
     */
    public final int customKeyLayoutRes;
    public final int horizontalSpacing;
    public final int verticalSpacing;

    /**
     * Receives every key event; while it is null, presses are silently ignored.
     */
    public View target;
    public View customKeyView;
    public OnClickListener customKeyClickListener;
    /**
     * Remembered so it can be applied when the custom key view is created later in buildKeys.
     */
    public boolean customKeyVisible = true;

    public final void dispatchKey(KeyEvent event) {
        if (target != null) {
            // Focus is requested first so the target is the focused view when it handles the key.
            target.requestFocus();
            target.dispatchKeyEvent(event);
        }
    }

    public final void addKey(LayoutInflater inflater, KeyTouchListener touchListener, CharSequence label) {
        final TextView keyView = (TextView) inflater.inflate(keyLayoutRes, this, false);
        keyView.setText(label);
        keyView.setOnTouchListener(touchListener);
        keyView.setMovementMethod(null);
        addView(keyView);
    }

    public final void onCustomKeyClick(View v) {
        if (customKeyClickListener != null) {
            customKeyClickListener.onClick(v);
        }
    }

    public final void buildKeys() {
        // onMeasure calls this method on every pass, so any existing child stops a rebuild; this
        // also means no keys are built if children were added some other way first.
        if (getChildCount() != 0) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // A single method reference is shared by every key listener, so all keys route through
        // dispatchKey.
        final Consumer2<KeyEvent> dispatcher = this::dispatchKey;
        for (KeyItem item : getDefaultLayout()) {
            switch (KeyItem.getKeyCode(item)) {
                // A key code of 0 marks the custom-key slot in the layout table.
                case 0:
                    // Slot for the optional custom key (or an empty placeholder)
                    if (customKeyLayoutRes != 0) {
                        customKeyView = inflater.inflate(customKeyLayoutRes, this, false);
                        customKeyView.setVisibility(customKeyVisible ? VISIBLE : INVISIBLE);
                        customKeyView.setOnClickListener(v -> onCustomKeyClick(v));
                    } else {
                        // The placeholder keeps the grid slot occupied, so 0 and backspace stay in
                        // the second and third columns.
                        customKeyView = new Space(getContext());
                    }
                    addView(customKeyView);
                    break;
                case KeyEvent.KEYCODE_DEL:
                    // Backspace gets a KeyRepeatTouchHandler, while every other key gets a
                    // KeyPressListener.
                    addKey(inflater, new KeyRepeatTouchHandler(dispatcher, KeyItem.getKeyCode(item)), KeyItem.getLabel(item));
                    break;
                default:
                    addKey(inflater, new KeyPressListener(dispatcher, KeyItem.getKeyCode(item)), KeyItem.getLabel(item));
            }
        }
    }

    public KeypadView(Context context) {
        this(context, null);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeypadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attr = context.obtainStyledAttributes(attrs, ResourceAttributes.KeypadView, defStyleAttr, 0);
        keyLayoutRes = attr.getResourceId(1, R.layout.keypad_key_default);
        customKeyLayoutRes = attr.getResourceId(0, 0);
        // Spacings are read as pixel offsets: index 2 is the gap between columns and index 3 is
        // the gap between rows.
        horizontalSpacing = attr.getDimensionPixelOffset(2, 0);
        verticalSpacing = attr.getDimensionPixelOffset(3, 0);
        attr.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int freeWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Three columns share the width left after two gaps; for example, freeWidth 300 and
        // spacing 12 give (300 - 24) / 3 = 92, so the columns start at 0, 104 and 208 past the
        // left padding, and any division remainder is dropped.
        final int colWidth = (freeWidth - horizontalSpacing * 2) / 3;
        int xPos = 0;
        int yPos = getPaddingTop();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Every third child starts a new row, placed below the tallest child of the previous
            // row plus verticalSpacing.
            if (xPos == 3) {
                yPos += maxHeight + verticalSpacing;
                xPos = 0;
                maxHeight = 0;
            }
            int x = getPaddingLeft() + xPos * (colWidth + horizontalSpacing);
            View child = getChildAt(i);
            // Uses the sizes set in onMeasure, so a child may be narrower or taller than its grid
            // cell.
            child.layout(x, yPos, x + child.getMeasuredWidth(), yPos + child.getMeasuredHeight());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            xPos++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keys must exist before they can be measured, so they are built here rather than in the
        // constructor.
        buildKeys();
        final int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int xPos = 0;
        int yPos = 0;
        // Same column width formula as onLayout; the two must match or the keys will overlap or
        // leave gaps.
        int childSpec = MeasureSpec.makeMeasureSpec((width - horizontalSpacing * 2) / 3, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (xPos == 3) {
                yPos += maxHeight + verticalSpacing;
                xPos = 0;
                maxHeight = 0;
            }
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            switch (lp.height) {
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    // A mode of 0 is UNSPECIFIED, so the child picks its own height; MATCH_PARENT
                    // is therefore not stretched to the row's height.
                    child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, 0));
                    break;
                default:
                    child.measure(childSpec, MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            xPos++;
        }
        // The width is the spec size whatever the spec's mode. The height is the last row's top
        // plus its tallest child plus vertical padding; for example, four rows of 60 with spacing
        // 8 give 3 × 68 + 60 = 264. With no children, only the padding remains.
        setMeasuredDimension(
                width + getPaddingLeft() + getPaddingRight(),
                yPos + maxHeight + getPaddingTop() + getPaddingBottom()
        );
    }

    private CharSequence getBackspaceLabel() {
        // The "." is a placeholder character that the ImageSpan covers (range 0 to 1), so the
        // label renders as the backspace icon.
        final SpannableStringBuilder sb = new SpannableStringBuilder(".");
        Drawable d = DrawableLoader.getDrawable(getContext(), R.drawable.i_24_other_backspace_gray);
        // An ImageSpan draws using the drawable's bounds, so the bounds are set to its intrinsic
        // size first.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        sb.setSpan(new ImageSpan(d), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return new SpannedString(sb);
    }

    public void setCustomKeyClickListener(OnClickListener clickListener) {
        customKeyClickListener = clickListener;
    }

    private KeyItem[] getDefaultLayout() {
        // The order here fixes each key's grid position, reading row by row with three keys per
        // row.
        return new KeyItem[] {
                new KeyItem(KeyEvent.KEYCODE_1, "1"),
                new KeyItem(KeyEvent.KEYCODE_2, "2"),
                new KeyItem(KeyEvent.KEYCODE_3, "3"),
                new KeyItem(KeyEvent.KEYCODE_4, "4"),
                new KeyItem(KeyEvent.KEYCODE_5, "5"),
                new KeyItem(KeyEvent.KEYCODE_6, "6"),
                new KeyItem(KeyEvent.KEYCODE_7, "7"),
                new KeyItem(KeyEvent.KEYCODE_8, "8"),
                new KeyItem(KeyEvent.KEYCODE_9, "9"),
                new KeyItem(0, null),
                new KeyItem(KeyEvent.KEYCODE_0, "0"),
                new KeyItem(KeyEvent.KEYCODE_DEL, getBackspaceLabel()),
        };
    }

    public void setCustomKeyVisible(boolean v) {
        customKeyVisible = v;
        // Before buildKeys runs there is no view yet, so the stored flag is applied when the view
        // is created.
        if (customKeyView != null) {
            customKeyView.setVisibility(v ? VISIBLE : INVISIBLE);
        }
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // ViewFinder.cancelTouch runs on this keypad only when it is being disabled.
        if (!enabled) {
            ViewFinder.cancelTouch(this);
        }
        // Every key mirrors the keypad's enabled state, in both directions.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public final static class KeyItem {
        /**
         * 0 marks the custom-key slot; that item's label is null.
         */
        public final int keyCode;
        public final CharSequence label;

        public KeyItem(int keyCode, CharSequence label) {
            this.keyCode = keyCode;
            this.label = label;
        }

        public static int getKeyCode(KeyItem it) {
            return it.keyCode;
        }

        public static CharSequence getLabel(KeyItem it) {
            return it.label;
        }
    }
}
