/*
 * A toggle button that keeps its own reference to the checked-change listener, so that check
 * callbacks can be suppressed. During instance-state restore, the listener is detached and then
 * reattached. setCheckedSilently hands the listener to ViewFinder along with the new state.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.CompoundButton;

import unnamed.ViewFinder;

/** A compound button that doesn't propagate check events while restoring instance state. */
public class ToggleButton extends android.widget.ToggleButton {
    public CompoundButton.OnCheckedChangeListener checkedListener = null;

    public ToggleButton(Context context) {
        super(context);
    }

    @Override public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The local copy is needed because setOnCheckedChangeListener(null) below also clears
        // checkedListener through the override.
        CompoundButton.OnCheckedChangeListener listener = checkedListener;
        if (listener != null) {
            setOnCheckedChangeListener(null);
            super.dispatchRestoreInstanceState(container);
            setOnCheckedChangeListener(listener);
        }
        else super.dispatchRestoreInstanceState(container);
    }

    public void setCheckedSilently(boolean isChecked) {
        ViewFinder.setCheckedSilently(this, isChecked, checkedListener);
    }

    @Override public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Every change, including null, is mirrored here; the restore path and setCheckedSilently
        // both read this field.
        checkedListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewFinder.applyAttributes(this, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewFinder.applyAttributes(this, attrs, defStyle);
    }
}
