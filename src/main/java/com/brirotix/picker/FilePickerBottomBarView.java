/*
 * Shows a bottom bar for the picker with a summary of the selected photos and videos and a
 * select-all toggle. The layout is inflated into the view at construction. onFinishInflate binds
 * the two child views and sets up bold tag styling. updateSelection then refreshes both from
 * counts supplied by the fragment, and the button's activated state tells the fragment's click
 * handler whether everything is selected.
 */
package com.brirotix.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.LinearLayout;
import com.brirotix.ui.components.TextView;

import unnamed.CustomTypefaceSpan;
import unnamed.FormattedText2;
import unnamed.HtmlTagHandler2;
import unnamed.TypefaceManager;

public final class FilePickerBottomBarView extends LinearLayout {

    public TextView totalText;
    public Button selectAllButton;

    private void initDefaults() {
        inflate(getContext(), R.layout.file_picker_view, this);
    }

    public FilePickerBottomBarView(Context context) {
        super(context);
        initDefaults();
    }

    public FilePickerBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public FilePickerBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Chooses among four strings. When both counts are non-zero it uses the combined string with
     * two plurals, and when one count is non-zero it uses the single string with that plural. When
     * both are zero it uses the nothing-selected string. For photoCount 3 and videoCount 0, the
     * second branch applies.
     */
    public final FormattedText2 buildSelectionText(int photoCount, int videoCount) {
        if (photoCount != 0 && videoCount != 0) {
            return FormattedText2.ofResource(
                    R.string.upload_picker_photo_and_video_selected,
                    FormattedText2.ofPlural(R.plurals.photos_count, photoCount, photoCount),
                    FormattedText2.ofPlural(R.plurals.videos_count, videoCount, videoCount)).wrap();
        } else if (photoCount != 0) {
            return FormattedText2.ofResource(
                    R.string.upload_picker_photo_or_video_selected,
                    FormattedText2.ofPlural(R.plurals.photos_count, photoCount, photoCount)).wrap();
        } else if (videoCount != 0) {
            return FormattedText2.ofResource(
                    R.string.upload_picker_photo_or_video_selected,
                    FormattedText2.ofPlural(R.plurals.videos_count, videoCount, videoCount)).wrap();
        } else {
            return FormattedText2.ofResource(R.string.upload_picker_no_items_selected).wrap();
        }
    }

    public void updateSelection(int selectedCount, int totalCount, int photoCount, int videoCount) {
        // An empty list never counts as all selected, so 0 of 0 still offers select-all. 5 of 5
        // shows deselect-all and activates the button.
        boolean areAllSelected = totalCount != 0 && totalCount == selectedCount;
        selectAllButton.setTextResource(areAllSelected ? R.string.edit_mode_deselect_all : R.string.edit_mode_select_all);
        selectAllButton.setActivated(areAllSelected);

        totalText.setText(buildSelectionText(photoCount, videoCount));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Both fields stay null until this runs, so updateSelection and setSelectAllClickListener
        // depend on it.
        totalText = findViewById(R.id.file_picker_total);
        selectAllButton = findViewById(R.id.file_picker_select_all);

        Typeface bold = TypefaceManager.getTypefaceLegacy(getResources(), 202);
        totalText.setTagHandler(new HtmlTagHandler2(str -> createTypefaceTagHandler(bold, str)));
    }

    public void setSelectAllClickListener(View.OnClickListener onClickListener) {
        selectAllButton.setOnClickListener(onClickListener);
    }

    /**
     * The tag name is ignored: every tag handled by totalText gets the same typeface span.
     */
    public static Object createTypefaceTagHandler(Typeface typeface, String tagName) {
        return new CustomTypefaceSpan(typeface);
    }
}
