/*
 * Holds a row of action buttons where each child view's tag is the ActionButton it was inflated
 * from. Lookups, enabling and comparisons all read those tags instead of separate bookkeeping.
 * setActionButtons rebuilds the children only when the new array differs from the current tags by
 * identity or order. In uniform mode each button added gets an equal weight. The layout consumes
 * every touch that reaches it.
 */
package com.brirotix.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.ui.components.LinearLayout;

import unnamed.ActionButton;

public class ActionMenu extends LinearLayout {
    /**
     * Read only while views are added in setActionButtons, so changing it does not re-layout
     * buttons that are already shown.
     */
    public boolean uniform = false;

    public ActionMenu(Context context) {
        this(context, null);
    }

    /**
     * Zero width plus weight 1 lets the weights alone share out the width, so three buttons each
     * get a third of it.
     */
    private void setEqualWeight(View view) {
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 1.0f;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Linear scan that matches the id of each ActionButton's view and returns null when none
     * matches; every child must carry an ActionButton tag.
     */
    public final ActionButton findActionButton(int i) {
        for (int i2 = 0; i2 < getChildCount(); i2++) {
            ActionButton actionButton = (ActionButton) getChildAt(i2).getTag();
            if (i == actionButton.getView().getId()) {
                return actionButton;
            }
        }
        return null;
    }

    public final boolean hasSameButtons(ActionButton[] actionButtonArr) {
        int i = 0;
        // A null array counts as zero buttons, so null and an empty array both match an empty
        // menu.
        int i2 = actionButtonArr != null ? actionButtonArr.length : 0;
        int childCount = getChildCount();
        if (i2 != childCount) {
            return false;
        }
        while (i < childCount) {
            // Compares by reference, so equal-looking new ActionButton instances still force a
            // rebuild. For example, children tagged a, b match [a, b] but not [b, a].
            if (getChildAt(i).getTag() != actionButtonArr[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    public void reset() {
        removeAllViews();
    }

    public void setActionButtonEnabled(int i, boolean z) {
        ActionButton findActionButton = findActionButton(i);
        if (findActionButton != null) {
            findActionButton.setEnabled(z);
        }
    }

    public void setActionButtonVisible(int i, boolean z) {
        ActionButton findActionButton = findActionButton(i);
        if (findActionButton != null) {
            findActionButton.setVisible(z);
        }
    }

    public void setActionButtons(ActionButton... actionButtonArr) {
        // An unchanged set keeps the existing views, so nothing is inflated again.
        if (!hasSameButtons(actionButtonArr)) {
            reset();
            if (!(actionButtonArr == null || actionButtonArr.length == 0)) {
                LayoutInflater from = LayoutInflater.from(getContext());
                for (ActionButton actionButton : actionButtonArr) {
                    View inflate = actionButton.inflate(from);
                    // The tag is what findActionButton, hasSameButtons and setAllEnabled read
                    // back.
                    inflate.setTag(actionButton);
                    // addView throws if the child still has a parent, so a view that inflate
                    // returns already attached is detached first.
                    if (inflate.getParent() != null) {
                        ((ViewGroup) inflate.getParent()).removeView(inflate);
                    }
                    addView(inflate);
                    if (this.uniform) {
                        setEqualWeight(inflate);
                    }
                }
            }
        }
    }

    public void setAllEnabled(boolean z) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ActionButton) getChildAt(i).getTag()).setEnabled(z);
        }
    }

    public void setUniform(boolean z) {
        this.uniform = z;
    }

    public ActionMenu(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    public android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so children wrap their width and fill the
        // height.
        return new android.widget.LinearLayout.LayoutParams(-2, -1);
    }

    public ActionMenu(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns true, so touches that reach the menu never fall through to views behind
        // it.
        return true;
    }
}
