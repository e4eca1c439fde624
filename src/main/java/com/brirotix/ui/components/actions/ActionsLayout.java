package com.brirotix.ui.components.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * The grid of an actions dialog. When it first lays out, each action comes in from the dialog's
 * start cell: from its direction, later the further it is (see ActionGrid.Cell).
 */
public class ActionsLayout extends GridLayout {

    public static final long STEP_DELAY = 40;
    public static final long ENTER_DURATION = 250;

    public boolean entered;

    public ActionsLayout(Context context) {
        super(context);
    }

    public ActionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!entered && getChildCount() > 0) {
            entered = true;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params instanceof ActionLayoutParams) {
                    enter(child, (ActionLayoutParams) params);
                }
            }
        }
    }

    private static void enter(View child, ActionLayoutParams params) {
        // The child starts one cell back towards the start cell, and transparent.
        child.setTranslationX((float) (-Math.cos(params.direction) * child.getWidth()));
        child.setTranslationY((float) (-Math.sin(params.direction) * child.getHeight()));
        child.setAlpha(0f);
        child.animate().translationX(0f).translationY(0f).alpha(1f)
                .setStartDelay(params.distance * STEP_DELAY).setDuration(ENTER_DURATION);
    }

    /** A cell's place plus how far it is from the start cell and in which direction (radians). */
    public static class ActionLayoutParams extends GridLayout.LayoutParams {
        public final int distance;
        public final float direction;

        public ActionLayoutParams(int distance, float direction) {
            this.distance = distance;
            this.direction = direction;
        }
    }
}
