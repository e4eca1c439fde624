/*
 * Seek bar with a name label taken from the Bounds label and a value label showing the formatted
 * progress. The value label can be hidden through setValueEnabled.
 */
package com.brirotix.imageediting.tools.filter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.Bounds;
import unnamed.ViewFinder;

public class SeekBarWithLabelsView extends SeekBarView {
    public TextView nameView;
    public TextView valueView;

    public SeekBarWithLabelsView(final Context context) {
        super(context);
    }

    public SeekBarWithLabelsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarWithLabelsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void configure() {
        // The parent inflates the layout first, so the labels can be found afterwards.
        super.configure();

        nameView = (TextView) ViewFinder.find(this, R.id.image_editing_seek_bar_name);
        valueView = (TextView) ViewFinder.find(this, R.id.image_editing_seek_bar_value);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.image_editing_filter_seek_bar_with_labels;
    }

    @Override
    public void setValueEnabled(final boolean enabled) {
        valueView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressUpdated(final int progress) {
        super.onProgressUpdated(progress);
        // A hidden label is not updated, so re-showing it shows old text until the next progress
        // change.
        if (valueView.getVisibility() == View.VISIBLE) {
            valueView.setText(formatProgress(progress));
        }
    }

    public TextView getName() {
        return nameView;
    }

    @Override
    public void setParam(final Bounds param) {
        // The parent builds the mapper before the name label is set from the same Bounds.
        super.setParam(param);
        nameView.setText(param.getLabel());
    }


}
