/*
 * Abstract seek-bar editor whose subclass supplies a layout containing a seek bar with a fixed id.
 * Progress runs from 0 to 1000 and is turned into the parameter value by a ScaleMapper built in
 * setParam from the current centered and transitionAtMiddle flags. Only user drags and
 * setParameterValue notify the listener.
 */
package com.brirotix.imageediting.tools.filter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.brirotix.orbic.R;

import java.util.Locale;

import unnamed.Bounds;
import unnamed.ScaleMapper;
import unnamed.ViewFinder;

public abstract class SeekBarView extends ParameterView {

    public ScaleMapper progressMapper;
    public boolean centered;
    public boolean transitionAtMiddle;
    public AppCompatSeekBar seekBar;

    public SeekBarView(final Context context) {
        super(context);
        configure();
    }

    public SeekBarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public SeekBarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    public void configure() {
        inflate(getContext(), getLayoutResId(), this);

        seekBar = (AppCompatSeekBar) ViewFinder.find(this, R.id.image_editing_seek_bar);
        // 1000 must match the 0..1000 range handed to ScaleMapper in setParam.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new ProgressListener());
    }

    public abstract int getLayoutResId();

    public abstract void setValueEnabled(boolean enabled);

    public String formatProgress(final int progress) {
        // Centered maps 0..1000 to -100..+100, e.g. 750 gives 250*200/1000 = 50, shown as "+50".
        // Otherwise it maps to 0..100, e.g. 333 gives 33, shown as "+33". Zero gets no sign.
        int value = centered ? ((progress - 500) * 200) / 1000 : progress * 100 / 1000;
        final String prefix = value > 0 ? "+" : "";
        return String.format(Locale.US, prefix + "%d", value);
    }

    public void onProgressUpdated(final int progress) {
        if (progressMapper != null) {
            notifyParameterChanged(progressMapper.pixelToValue(progress));
        }
    }

    @Override
    public float getParameterValue() {
        // Float.MIN_VALUE is the smallest positive float, not a negative marker.
        return progressMapper != null ? progressMapper.pixelToValue(seekBar.getProgress()) : Float.MIN_VALUE;
        //возвращает десятичное значение
    }

    public AppCompatSeekBar getSeekBar() {
        return seekBar;
    }

    public void setCentered(final boolean centered) {
        this.centered = centered;
        if (progressMapper != null) {
            progressMapper.setPiecewise(centered);
        }
    }

    @Override
    public void setParam(final Bounds param) {
        super.setParam(param);
        // The mapper is rebuilt on each call, so flags set earlier take effect here and later
        // changes are forwarded by the setters.
        this.progressMapper = new ScaleMapper(param, 0, 1000, centered, transitionAtMiddle);
    }

    @Override
    public void setParameterValue(final float value) {
        if (progressMapper != null) {
            seekBar.setProgress(progressMapper.valueToPixel(value));
            // A programmatic setProgress reaches the listener with fromUser false, so the update
            // is fired here by hand. Reading progress back uses the value after the seek bar has
            // clamped it.
            onProgressUpdated(seekBar.getProgress());
        }
    }

    public void setTransitionAtMiddle(final boolean transitionAtMiddle) {
        this.transitionAtMiddle = transitionAtMiddle;
        if (progressMapper != null) {
            progressMapper.setAnchorCentered(transitionAtMiddle);
        }
    }

    public class ProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            // Programmatic changes are ignored here to avoid double notification with
            // setParameterValue.
            if (fromUser) {
                SeekBarView.this.onProgressUpdated(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

        }
    }
}
