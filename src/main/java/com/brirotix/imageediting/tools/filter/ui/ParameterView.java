/*
 * Abstract base for views that edit one float parameter described by a Bounds. Subclasses convert
 * between their UI and the value, then report user changes through notifyParameterChanged to an
 * optional Consumer2 listener.
 */
package com.brirotix.imageediting.tools.filter.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.ui.components.FrameLayout;

import unnamed.Bounds;
import unnamed.Consumer2;

public abstract class ParameterView extends FrameLayout {
    public Bounds param;
    public Consumer2<Float> listener;

    public ParameterView(final Context context) {
        super(context);
    }

    public ParameterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ParameterView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract float getParameterValue();

    public abstract void setParameterValue(float value);

    public void notifyParameterChanged(final float value) {
        // Without a listener, changes are silently dropped.
        if (listener != null) {
            listener.accept(value);
        }
    }

    public Bounds getParam() {
        return param;
    }

    /**
     * Subclasses override this to rebuild value mappings and labels whenever the Bounds change.
     */
    public void setParam(final Bounds param) {
        this.param = param;
    }

    public void setParameterListener(final Consumer2<Float> listener) {
        this.listener = listener;
    }
}
