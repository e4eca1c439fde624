/*
 * Seek-bar editor that draws the formatted value on the thumb instead of in a separate label. Its
 * layout must hold a SeekBarWithText under the seek bar id.
 */
package com.brirotix.imageediting.tools.filter.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.SeekBarWithText;

public class SeekBarWithThumbTextView extends SeekBarView {
    public SeekBarWithText textSeekBar;

    public SeekBarWithThumbTextView(final Context context) {
        super(context);
    }

    public SeekBarWithThumbTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarWithThumbTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void configure() {
        super.configure();
        // Throws ClassCastException if the layout's seek bar is a plain AppCompatSeekBar.
        textSeekBar = (SeekBarWithText) getSeekBar();
        textSeekBar.setProgressTextEnabled(true);
        textSeekBar.setProgressTextProvider(this::formatThumbText);
    }

    @Override
    public void setValueEnabled(final boolean enabled) {
        textSeekBar.setProgressTextEnabled(enabled);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.image_editing_filter_seek_bar_with_thumb_text;
    }

    public final String formatThumbText(final int progress, final int maxValue) {
        // maxValue is ignored; the text matches formatProgress.
        return formatProgress(progress);
    }
}
