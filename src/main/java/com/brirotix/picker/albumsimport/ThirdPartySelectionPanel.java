/*
 * Bottom panel for picking third-party albums that shows how many albums are selected and holds a
 * button whose label switches between select-all and deselect-all. Clicks are forwarded to a
 * listener the owner sets, so the panel keeps no selection state and the owner decides the label,
 * count and enabled state. Setup inflates the layout, binds the views, shows a zero count with the
 * select-all label, then wires the click.
 */
package com.brirotix.picker.albumsimport;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.LinearLayout;

import unnamed.ColorCompat;
import unnamed.CustomTypefaceSpan;
import unnamed.TypefaceManager;

public class ThirdPartySelectionPanel extends LinearLayout {
    public TextView textView;
    public Button selectAllButton;
    public View.OnClickListener selectAllClickListener;

    // region Constructors
    public ThirdPartySelectionPanel(Context context) {
        super(context);
        init();
    }

    public ThirdPartySelectionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThirdPartySelectionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    // endregion

    private void init() {
        View.inflate(getContext(), R.layout.third_party_import_selection_panel, this);
        bindViews();
        initDefaults();
        setupClickListeners();
    }

    private void bindViews() {
        textView = findViewById(R.id.third_party_panel_text);
        selectAllButton = findViewById(R.id.third_party_select_all_button);
    }

    private void setupClickListeners() {
        // The button always gets the same dispatcher, so a listener set or replaced later takes
        // effect without rewiring the view.
        selectAllButton.setOnClickListener(this::dispatchSelectAllClick);
    }

    private void initDefaults() {
        setSelectedAlbumsText(0);
        setSelectAllButton();
    }

    // region Button clicks
    private void dispatchSelectAllClick(View view) {
        // Reading the field once means the null check and the call use the same listener. With no
        // listener the click is ignored.
        View.OnClickListener listener = selectAllClickListener;
        if (null != listener) {
            listener.onClick(view);
        }
    }
    // endregion

    public void setDeselectAllButton() {
        selectAllButton.setText(R.string.third_party_deselect_all);
    }

    public void setOnSelectAllButtonClickListener(View.OnClickListener listener) {
        selectAllClickListener = listener;
    }

    public void setSelectAllButton() {
        selectAllButton.setText(R.string.third_party_select_all);
    }

    public void setSelectAllButtonEnabled(boolean isEnabled) {
        // The enabled state and the text color change together: enabled uses white, disabled uses
        // the 50% white resource.
        int colorRes = isEnabled ? R.color.white : R.color.white_50;
        int color = ColorCompat.getColor(getContext(), colorRes);
        selectAllButton.setEnabled(isEnabled);
        selectAllButton.setTextColor(color);
    }

    public void setSelectedAlbumsText(int selectedCount) {
        // The count phrase is picked by plural rules for selectedCount and then placed into the
        // selected-text string.
        String count = getResources().getQuantityString(R.plurals.albums_count, selectedCount, selectedCount);
        String mainText = getContext().getString(R.string.import_photo_or_video_selected, count);
        // The text following the count gets its own typeface
        CustomTypefaceSpan span = new CustomTypefaceSpan(TypefaceManager.getTypefaceLegacy(getResources(), 204));
        SpannableStringBuilder str = new SpannableStringBuilder(mainText);
        // The span runs from the count's length to the end, which matches the text after the count
        // only when the count opens mainText. For a 5-character count in a 14-character text,
        // characters 5 to 13 are styled.
        str.setSpan(span, count.length(), mainText.length(), 0);
        textView.setText(str);
    }
}
