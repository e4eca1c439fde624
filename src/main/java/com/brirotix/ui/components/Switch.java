/*
 * A SwitchCompat that keeps hold of its checked-change listener so setCheckedSilently can hand it
 * to ViewFinder.setCheckedSilently along with the new state.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import unnamed.ViewFinder;

public class Switch extends SwitchCompat {

    public CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckedSilently(boolean checked) {
        ViewFinder.setCheckedSilently(this, checked, checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The field is kept in step with the listener passed to super, so setCheckedSilently
        // always works with the current one.
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
