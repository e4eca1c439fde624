/*
 * Provides the text tool's screen: add and color buttons, a horizontal color list and the shared
 * TextInputView. It acts as TextEditorHost for the overlay manager. Its own state switches between
 * main controls (0) and the color list (1), and the back, navigation and background-tap paths
 * leave color mode first. The soft input mode is adjust-resize while started or while input is
 * shown, and adjust-pan otherwise. state, selectedColor and inputVisible are saved in
 * onSaveInstanceState and read back in onCreate, before the views are built, so that onViewCreated
 * can show the color list again.
 */
package com.brirotix.imageediting.tools.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;

import unnamed.BaseToolFragment;
import unnamed.ColorPickerAdapter;
import unnamed.DisplayUtils;
import unnamed.ToolbarView;
import unnamed.ViewFinder;

public class TextToolFragment extends BaseToolFragment implements TextOverlayManager.TextEditorHost {
    //-- Tool state
    public int state = 0;
    /**
     * A position in the color list, not a color value.
     */
    public int selectedColor = 2;
    public boolean inputVisible = false;

    //-- Views
    public RecyclerView colorList;
    public View mainControls;
    public View textColorButton;
    public TextInputView inputView;

    //-- Controller manager
    public ColorPickerAdapter colorAdapter;
    public TextTool controller;

    @Override
    public void setColorEnabled(boolean enabled) {
        // Updates only on change. A disabled button is shown at 40% alpha.
        if (enabled != textColorButton.isEnabled()) {
            textColorButton.setEnabled(enabled);
            textColorButton.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

    @Override
    public void onColorChanged(int color) {
        // The picker follows the selected text's color only while the color list is open.
        if (state == 1) colorAdapter.selectColorValue(color);
    }

    @Override
    public boolean handleBackPress() {
        // Returns true when it closed the color list, so the caller stops there.
        if (state == 1) {
            exitColorMode();
            return true;
        }
        return false;
    }

    public final void enterColorMode() {
        if (state != 1) {
            colorList.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the space the controls take up while the list is shown.
            mainControls.setVisibility(View.INVISIBLE);
            state = 1;
            invalidate();
        }
    }

    public final void exitColorMode() {
        if (state == 1) {
            mainControls.setVisibility(View.VISIBLE);
            colorList.setVisibility(View.INVISIBLE);
            state = 0;
            invalidate();
        }
    }

    public final void setInputVisible(boolean visible) {
        inputView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // While the input is visible, adjust-resize lets the layout shrink above the keyboard.
            // Both control bars are hidden so that only the input remains.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            inputView.showKeyboard();
            mainControls.setVisibility(View.GONE);
            colorList.setVisibility(View.GONE);
        } else {
            inputView.hideKeyboard();
            // On hiding, the bar that matches the current state comes back.
            colorList.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            mainControls.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_editing_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputView = (TextInputView) ViewFinder.find(view, R.id.image_editing_text_input);
        colorList = view.findViewById(R.id.color_list);
        mainControls = view.findViewById(R.id.controls_layout);

        int[] colors = getResources().getIntArray(R.array.editor_colors);
        colorAdapter = new ColorPickerAdapter(colors, this::onColorPicked);
        colorAdapter.setSelectedPosition(selectedColor);
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Only on a fresh start, the list scrolls 90 dp once after its first layout. The listener
        // then removes itself so that later layouts do not scroll again.
        if (savedInstanceState == null) {
            colorList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    colorList.scrollBy(DisplayUtils.dpToPx(requireContext(), 90.0F), 0);
                    colorList.removeOnLayoutChangeListener(this);
                }
            });
        }
        // A state restored in onCreate reopens the color list here.
        if (state == 1) {
            colorList.setVisibility(View.VISIBLE);
            mainControls.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.text_add).setOnClickListener(this::onAddClicked);
        textColorButton = view.findViewById(R.id.text_color);
        textColorButton.setOnClickListener(this::onColorButtonClicked);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller.setListener(this);
        // The controller gets this fragment as host, the input-visibility setter and the input
        // view before the tool is set.
        controller.setStyleSelector(this::setInputVisible);
        controller.setInputView(inputView);
        setTool(controller);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembers whether input was open and closes it, so the keyboard is not left up while the
        // fragment is paused.
        inputVisible = inputView.getVisibility() == View.VISIBLE;
        setInputVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inputVisible) {
            setInputVisible(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values are read before onViewCreated uses them.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state");
            selectedColor = savedInstanceState.getInt("selectedColor");
            inputVisible = savedInstanceState.getBoolean("inputVisible");
        }
        controller = new TextTool();
    }

    @Override
    public void updateToolbar() {
        super.updateToolbar();
        ToolbarView toolbar = getToolbar();
        toolbar.setTitle(state == 1 ? R.string.image_editing_title_text_color : R.string.image_editing_title_text);
        toolbar.setNavigationIcon(R.drawable.i_24_nav_cross);
        // Navigation is enabled only while the tool is not locked.
        getToolHost().setNavigationEnabled(!isLocked());
    }

    @Override
    public boolean onNavigationPressed() {
        // Closes the color list first; otherwise it falls back to the base class back handling.
        if (state == 1) {
            exitColorMode();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        if (state == 1) {
            exitColorMode();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.saveState(outState);
        // The adapter exists only after views are created. Before that, the last known position is
        // saved.
        if (colorAdapter != null) {
            selectedColor = colorAdapter.getSelectedPosition();
        }
        outState.putInt("selectedColor", selectedColor);
        outState.putInt("state", state);
        outState.putBoolean("inputVisible", inputVisible);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adjust-resize applies while the fragment is started, and onStop switches back to
        // adjust-pan.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    @Override
    public void onStop() {
        super.onStop();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    private void onColorPicked(int color) {
        controller.setTextSize(color);
    }

    private void onAddClicked(View view) {
        controller.commit();
    }

    private void onColorButtonClicked(View view) {
        enterColorMode();
    }
}
