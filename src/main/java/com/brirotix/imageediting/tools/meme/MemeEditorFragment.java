/*
 * Screen for adding top and bottom text to an image. It inflates a layout with two text views,
 * builds a MemeTool from the current texts and sizes once the activity exists, and registers its
 * setters as the tool's listeners so edits made in the overlay are mirrored into its fields and
 * views. Those fields go into and come back from the saved instance state, so texts and sizes
 * survive recreation; tapping either text view asks the tool to open the matching keyboard.
 */
package com.brirotix.imageediting.tools.meme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.BaseFragment4;
import unnamed.ToolbarView;

public class MemeEditorFragment extends BaseFragment4 {
    public TextView topTextView;
    public TextView bottomTextView;
    public String topText;
    public String bottomText;
    public final String topSavedTextKey = "TOP_SAVED_TEXT";
    public final String bottomSavedTextKey = "BOTTOM_SAVED_TEXT";
    public final String topSizeKey = "TOP_SIZE";
    public final String bottomSizeKey = "BOTTOM_SIZE";
    /**
     * Size as a fraction of the displayed image height, the unit MemeOverlay reports.
     */
    public float topTextSize = MemeTool.DEFAULT_TEXT_SIZE;
    public float bottomTextSize = MemeTool.DEFAULT_TEXT_SIZE;
    public MemeTool controller;

    public MemeEditorFragment() {

    }

    private void onBottomTextClick(View view) {
        controller.showBottomKeyboard();
    }

    private void onTopTextClick(View view) {
        controller.showTopKeyboard();
    }

    @Override
    public void updateToolbar() {
        super.updateToolbar();
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(R.string.image_editing_title_meme);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
    }

    /**
     * Called from the overlay's watcher on top-text edits; keeping these fields current is what
     * lets onSaveInstanceState save the latest text.
     */
    public final void setTopText(String text, float size) {
        topText = text;
        topTextSize = size;
        topTextView.setText(text);
    }

    public final void setBottomText(String text, float size) {
        bottomText = text;
        bottomTextSize = size;
        bottomTextView.setText(text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topTextView.setText(topText);
        bottomTextView.setText(bottomText);
        // Built after onViewCreated has found the views, from the restored or default values;
        // MemeTool passes the listeners on to its overlay if one is already attached.
        controller = new MemeTool(topText, topTextSize, bottomText, bottomTextSize);
        setTool(controller);
        controller.setListeners(this::setTopText, this::setBottomText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs only on recreation; on a first start the texts stay null and the sizes keep
            // their defaults.
            topText = savedInstanceState.getString(topSavedTextKey);
            bottomText = savedInstanceState.getString(bottomSavedTextKey);
            topTextSize = savedInstanceState.getFloat(topSizeKey);
            bottomTextSize = savedInstanceState.getFloat(bottomSizeKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_meme, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(topSavedTextKey, topText);
        outState.putString(bottomSavedTextKey, bottomText);
        outState.putFloat(topSizeKey, topTextSize);
        outState.putFloat(bottomSizeKey, bottomTextSize);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topTextView = (TextView)view.findViewById(R.id.meme_first_text);
        bottomTextView = (TextView)view.findViewById(R.id.meme_second_text);
        // Taps are routed to controller, which is assigned in onActivityCreated, a step that
        // follows this one in the fragment lifecycle.
        topTextView.setOnClickListener(this::onTopTextClick);
        bottomTextView.setOnClickListener(this::onBottomTextClick);
    }
}
