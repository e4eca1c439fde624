/*
 * Keeps a list of TextContainerView overlays in a container above a GPUImageView. It drives one
 * shared TextInputView and a host that owns the color controls. A state machine (0 nothing
 * selected, 1 selected, 2 editing) with selectedIndex moves forward on text taps and back on
 * background clicks or when editing finishes. setState is the single place that switches modes,
 * clickability, input visibility and color availability. Bitmap size and centred offsets are read
 * once in the constructor, so the container must already be laid out. Later changes in image
 * height rescale every overlay and feed the rectangle used to build the saved descriptions.
 */
package com.brirotix.imageediting.tools.text;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.ParcelableMetrics;

/**
 * All fields are public and mutable, but selectedIndex and state should change only through
 * selectTextView and setState so that view modes stay in step.
 */
public class TextOverlayManager {
    public interface TextEditorHost {
        void onColorChanged(int color);

        void setColorEnabled(boolean enabled);

        boolean handleBackPress();
    }

    //-- Input state
    public int color = Color.WHITE;
    public int selectedIndex = -1;
    public int state = 0; //0 - null, 1 - selected, 2 - edit
    public boolean colorEnabled;
    //-- Texts
    public List<TextContainerView> textViews = new ArrayList<>();
    //-- Views
    public final TextEditorHost host;
    public final ViewGroup container;
    public final TextInputView inputView;
    public final InputVisibilityListener inputListener;

    //-- Size parameters
    public final int bitmapOffsetX;
    public final int bitmapOffsetY;
    public final int bitmapWidth;
    public final int bitmapHeight;
    /**
     * The bitmap height as currently shown. It starts at the full height and is lowered by
     * onLayoutChanged.
     */
    public int currentHeight;

    public TextOverlayManager(
            ViewGroup container,
            GPUImageView imageView,
            TextInputView inputView,
            TextEditorHost host,
            InputVisibilityListener inputListener
    ) {
        this.container = container;
        this.inputView = inputView;
        this.host = host;
        this.inputListener = inputListener;
        Bitmap bitmap = imageView.getGPUImage().getBitmapWithFilterApplied();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        currentHeight = bitmapHeight;
        // Centres the bitmap in the container. For example, a 1080x1920 container and a 1080x1440
        // bitmap give offsets 0 and 240. A bitmap larger than the container gives negative
        // offsets.
        bitmapOffsetX = (container.getWidth() - bitmapWidth) / 2;
        bitmapOffsetY = (container.getHeight() - bitmapHeight) / 2;
        container.setOnClickListener(this::onOverlayClicked);
        imageView.addOnLayoutChangeListener(
                (v,
                 left,
                 top,
                 right,
                 bottom,
                 oldLeft,
                 oldTop,
                 oldRight,
                 oldBottom) -> onLayoutChanged(imageView, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        );
        inputView.setOnEditingFinishedListener(this::onEditingFinished);
        inputView.setOnTextChangedListener(this::onTextEdited);
    }

    public final void updateColorEnabled() {
        if (host != null) {
            int count = textViews.size();
            // Color can be chosen when there is at most one text or when a text is selected,
            // matching the cases in which setColor has a target.
            boolean colorEnabled = (count == 0 || count == 1 || selectedIndex != -1);
            // The host is told only when the value changes. Because colorEnabled starts false, the
            // first enabling call always reaches it.
            if (this.colorEnabled != colorEnabled) {
                this.colorEnabled = colorEnabled;
                host.setColorEnabled(colorEnabled);
            }
        }
    }

    //-- View creation
    public void addNewText() {
        addTextView(null);
        selectTextView(textViews.size() - 1);
        // Mode 1 is set directly because setState(1) returns early if the state is already 1.
        textViews.get(selectedIndex).setMode(1);
        setState(1);
    }

    public final void addTextView(ParcelableMetrics description) {
        TextContainerView textView = new TextContainerView(container.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (description == null) {
            // New texts are centred by gravity. Restored ones instead get an absolute position
            // from applyDescription.
            params.gravity = Gravity.CENTER;
        }
        textView.setLayoutParams(params);
        textView.setSelectionListener(this::onTextTapped);
        textView.setCloseListener(this::onTextClicked);
        if (description != null) {
            textView.applyDescription(description, bitmapOffsetX, bitmapOffsetY, bitmapWidth, bitmapHeight);
            //-- Do not auto-select previously saved text views
        } else {
            // Only new texts take the current color; restored ones keep their saved color.
            textView.applyTextColor(color);
        }
        textViews.add(textView);
        container.addView(textView);
    }

    public ArrayList<ParcelableMetrics> toDescriptions() {
        ArrayList<ParcelableMetrics> descriptions = new ArrayList<>();
        descriptions.ensureCapacity(textViews.size());
        for (TextContainerView textView : textViews) {
            // Both offsets are recomputed from the current fitted size, with the width scaled like
            // the height. Worked example: container 1600 and height 1200 give 200.
            int bh = container.getHeight();
            int y = (bh - currentHeight) / 2;
            // The width is scaled like the height. For example, a 1000x2000 bitmap shown 1000 high
            // gives width 500, and a 1080 container then gives x 290.
            int bw = Math.round(bitmapWidth * (currentHeight / (float) bitmapHeight));
            int x = (container.getWidth() - bw) / 2;
            descriptions.add(textView.buildDescription(x, y, bw, currentHeight));
        }
        return descriptions;
    }

    public final void resetInput() {
        inputView.setText("");
        inputView.clearFocus();
        // Tells the listener to hide the input, which the fragment handles by closing the
        // keyboard.
        inputListener.setInputActive(false);
    }

    //-- Events
    public final void onTextClicked(View view) {
        // Called from a view's cross button. The argument is the container itself, so the cast
        // holds.
        removeTextView((TextContainerView) view);
    }

    public final void onOverlayClicked(View view) {
        onBackgroundClicked();
    }

    public final void onLayoutChanged(GPUImageView imageView,
                         View v,
                         int left,
                         int top,
                         int right,
                         int bottom,
                         int oldLeft,
                         int oldTop,
                         int oldRight,
                         int oldBottom) {
        int viewHeight = Math.min(imageView.getHeight(), bitmapHeight);
        // The height is capped at the bitmap height, so overlays only shrink. For example, a 900
        // px view and a 1200 px bitmap give 0.75, and currentHeight becomes 900.
        float userScale = viewHeight / (float) bitmapHeight;
        currentHeight = viewHeight;
        for (TextContainerView textView : textViews) {
            textView.setUserScale(userScale);
        }
    }

    public final void onEditingFinished() {
        setState(1);
    }

    public final void onTextEdited(CharSequence s) {
        // Input is mirrored only while editing a selected text. In other states, edits to the
        // input field are ignored.
        if (state != 2 || selectedIndex == -1) return;
        textViews.get(selectedIndex).setText(s);
    }

    //-- Actions
    public final void removeTextView(TextContainerView textView) {
        textViews.remove(textView);
        container.removeView(textView);
        // Clears the selection before setState, because removal shifts later indices and an old
        // index would point at another view.
        selectedIndex = -1;
        setState(0);
    }

    public final void onBackgroundClicked() {
        // The host handles the click first, for example by closing its color list, and then the
        // state does not change.
        if (host.handleBackPress()) return;
        //--Go back one step in stage
        if (state == 1) {
            setState(0);
        } else if (state == 2) {
            setState(1);
        }
    }

    public final void onTextTapped(View view, int mode) {
        if (state == 0) {
            selectView(view);
            setState(1);
        } else if (state == 1) {
            // Tapping another text moves the selection and keeps the state at 1. Tapping the
            // selected text again starts editing.
            if (view != textViews.get(selectedIndex)) {
                selectView(view);
                textViews.get(selectedIndex).setMode(1);
            } else {
                //-- If selected text was tapped - enter editing state
                setState(2);
            }
        } else if (state == 2) {//-- Already in editing mode, just re-focus to text edit
            enterTextEditing();
        }
    }

    //-- Selection
    public void restoreState(Bundle savedInstanceState) {
        // A missing color key gives -1.
        color = savedInstanceState.getInt("COLOR", -1);
        selectedIndex = savedInstanceState.getInt("CURRENT_POSITION", -1);
        // Views are re-created before setState so that states 1 and 2 can index the restored
        // selection.
        ArrayList<ParcelableMetrics> descriptions = (ArrayList<ParcelableMetrics>) savedInstanceState.<ParcelableMetrics>getParcelableArrayList("TEXT_DESCRIPTIONS");
        if (descriptions != null) {
            for (ParcelableMetrics description : descriptions) {
                addTextView(description);
            }
            updateColorEnabled();
        }
        setState(savedInstanceState.getInt("STATE", 0));
    }

    public Bundle saveState() {
        final Bundle state = new Bundle();
        state.putInt("COLOR", color);
        state.putInt("CURRENT_POSITION", selectedIndex);
        // Keys match those read in restoreState.
        state.putInt("STATE", this.state);
        state.putParcelableArrayList("TEXT_DESCRIPTIONS", toDescriptions());
        return state;
    }

    public final void selectTextView(int index) {
        // Deselects the previous text by setting its mode to 0, but does not set the mode of the
        // new one; callers do that. The host receives the new text's color.
        if (selectedIndex == index) return;
        if (selectedIndex != -1) {
            textViews.get(selectedIndex).setMode(0);
        }
        selectedIndex = index;
        if (selectedIndex != -1) {
            host.onColorChanged(textViews.get(selectedIndex).getTextColor());
        }
    }

    public final void selectView(View view) {
        for (int i = 0; i < textViews.size(); i++) {
            if (view == textViews.get(i)) {
                selectTextView(i);
                break;
            }
        }
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            int textViewsCount = textViews.size();
            // The color goes to the selected text or, if nothing is selected, to the only text.
            // With three texts and no selection, it is only stored for new texts.
            if (textViewsCount > 0 && (selectedIndex != -1 || textViewsCount == 1)) {
                textViews.get(selectedIndex == -1 ? 0 : selectedIndex).applyTextColor(color);
            }
        }
    }

    public final void setState(int state) {
        int previousState = this.state;
        // Setting the same state does nothing, so repeated calls have no side effects.
        if (previousState == state) return;
        this.state = state;
        //--Exit previous state
        if (previousState == 2) {
            // Leaving editing clears the input and makes the other texts tappable again.
            resetInput();
            for (int i = 0; i < textViews.size(); i++) {
                if (i == selectedIndex) continue;
                textViews.get(i).setClickable(true);
            }
        }
        //--Enter new state
        switch (this.state) {
            case 0: //-- Normal
                selectTextView(-1);
                break;
            case 1: //-- Selected
                // States 1 and 2 need a valid selectedIndex; -1 here would fail.
                textViews.get(selectedIndex).setMode(1);
                break;
            case 2: //-- Editing
                //--Select and make sure only current view is clickable
                textViews.get(selectedIndex).setMode(2);
                for (int i = 0; i < textViews.size(); i++) {
                    if (i == selectedIndex) continue;
                    // While editing, only the selected text stays clickable.
                    textViews.get(i).setClickable(false);
                }
                enterTextEditing();
                break;
        }
        updateColorEnabled();
    }

    public final void enterTextEditing() {
        //--Retrieve text from text view and put it on inputView
        inputView.setText(textViews.get(selectedIndex).getTextContent());
        inputView.requestFocus();
        inputListener.setInputActive(true);
    }

    public void clear() {
        // Removes the overlay views and the background click handler from the container.
        container.removeAllViews();
        container.setOnClickListener(null);
    }

    public interface InputVisibilityListener {
        void setInputActive(boolean visible);
    }
}
