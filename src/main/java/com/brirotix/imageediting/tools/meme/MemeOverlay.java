/*
 * Holds two MemeEditText fields laid over the displayed image and keeps their text scaled to it.
 * onMeasure finds the scale that fits bitmapRect into the measured size, insets the text layout to
 * the image area and turns the stored fractional sizes into pixel sizes. In the other direction,
 * each edit reports the text and its size as a fraction of displayed image height to a
 * TextChangeListener, and the getters return wrapped lines and fractional sizes. setBitmapRect
 * must run before measuring or editing, since both read the rectangle.
 */
package com.brirotix.imageediting.tools.meme;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.RelativeLayout;

import java.util.List;

import unnamed.FontLoader;

public class MemeOverlay extends FrameLayout {
    public MemeEditText topText;
    public MemeEditText bottomText;

    public float topTextScale;
    public float bottomTextScale;

    public Rect bitmapRect;
    public float scale;

    public TextChangeListener topListener;
    public TextChangeListener bottomListener;

    public int measuredWidth;
    public int measuredHeight;

    public static interface TextChangeListener {
        public void onTextChanged(String text, float size);
    }

    public MemeOverlay(Context context) {
        super(context);
        inflate(getContext(), R.layout.image_edit_meme_overlay, this);
        topText = (MemeEditText)findViewById(R.id.top_overlay_text);
        bottomText = (MemeEditText)findViewById(R.id.bottom_overlay_text);
        // The listeners are still null here, so edits report nothing until setListeners runs
        // setupEditText again with the listeners given.
        setupEditText(bottomText, bottomListener);
        setupEditText(topText, topListener);
    }

    public MemeOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Rect getBitmapRect(MemeOverlay overlay) {
        return overlay.bitmapRect;
    }

    public static float getScale(MemeOverlay overlay) {
        return overlay.scale;
    }

    public List<String> getBottomText() {
        return bottomText.getLines();
    }

    public float getBottomTextSize() {
        // Pixel size over displayed image height. Example: bitmap height 1000 at scale 0.5 shows
        // 500 px, so 50 px text gives 0.1.
        return bottomText.getTextSize() / (bitmapRect.height() * scale);
    }

    public List<String> getTopText() {
        return topText.getLines();
    }

    public float getTopTextSize() {
        return topText.getTextSize() / (bitmapRect.height() * scale);
    }

    public static boolean disableLongClick(View view) {
        return false;
    }

    public static void moveCursorOnClick(MemeEditText editText, View view) {
        editText.setSelection(editText.getText().length());
    }

    public static void moveCursorOnFocus(MemeEditText editText, View view, boolean hasFocus) {
        editText.setSelection(editText.getText().length());
    }

    public final void setupEditText(final MemeEditText editText, final TextChangeListener listener) {
        editText.setTypeface(FontLoader.load(getContext(), R.font.league_gothic));
        editText.setHorizontallyScrolling(false);
        editText.setOnLongClickListener(MemeOverlay::disableLongClick); // disable long-click
        editText.setMaxLines(8); // Limit number of lines/length of text
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                editText.setSelection(editText.getText().length()); // Manually move cursor
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // scale is 0 until the first onMeasure, so a positive text size divides to
                // infinity, and that case is not reported.
                float size = (editText.getTextSize() / (getBitmapRect(MemeOverlay.this).height() * getScale(MemeOverlay.this)));
                if (listener != null && size != Float.POSITIVE_INFINITY)
                    listener.onTextChanged(s.toString(), size);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() { // Disable copy/paste menu
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // Focus and click both move the cursor to the end, matching the selection overrides in
        // MemeEditText.
        editText.setOnFocusChangeListener((View v, boolean hasFocus) -> moveCursorOnFocus(editText, v, hasFocus));
        editText.setOnClickListener((View view) -> moveCursorOnClick(editText, view));
    }

    public void showBottomKeyboard() {
        // The field is focused first, as showSoftInput acts on the view that has input focus.
        bottomText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(bottomText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showTopKeyboard() {
        topText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(topText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Scale that fits the whole bitmap in the measured size. Example: 1080x1920 with a
        // 2000x1000 bitmap gives min(0.54, 1.92) = 0.54, a 1080x540 image.
        scale = Math.min(measuredWidth / (float)bitmapRect.width(), measuredHeight / (float)bitmapRect.height());
        RelativeLayout layout = findViewById(R.id.meme_overlay_layout);
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)layout.getLayoutParams();
        // Align the text area with the scaled bitmap, leaving a 5% side inset
        params.setMargins((int)((measuredWidth - bitmapRect.width() * scale) / 2 + (bitmapRect.width() * scale) * 0.05), (int) ((measuredHeight - bitmapRect.height() * scale) / 2), (int) ((measuredWidth - bitmapRect.width() * scale) / 2 + (bitmapRect.width() * scale) * 0.05), (int) ((measuredHeight - bitmapRect.height() * scale) / 2));
        // In that example the side margins are 0 + 54 = 54 and the top and bottom margins (1920 -
        // 540) / 2 = 690.
        layout.setLayoutParams(params);
        layout.requestLayout();
        // Fraction times displayed height: 1000 x 0.5 x 0.1 gives 50 px, which MemeEditText takes
        // as its upper size bound and may shrink to fit.
        bottomText.setTextSize(bitmapRect.height() * scale * bottomTextScale);
        topText.setTextSize(bitmapRect.height() * scale * topTextScale);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBitmapRect(Rect value) {
        bitmapRect = value;
    }

    public void setBottomText(String text) {
        bottomText.setText(text);
        postInvalidate();
    }

    public void setBottomTextSize(float size) {
        // Stored only; it takes effect at the next onMeasure.
        bottomTextScale = size;
    }

    public void setListeners(TextChangeListener topTextListener, TextChangeListener bottomTextListener) {
        topListener = topTextListener;
        bottomListener = bottomTextListener;
        // Each call runs the full setup again on both fields.
        setupEditText(bottomText, bottomListener);
        setupEditText(topText, topListener);
    }

    public void setTopText(String text) {
        topText.setText(text);
        postInvalidate();
    }

    public void setTopTextSize(float size) {
        topTextScale = size;
    }
}
