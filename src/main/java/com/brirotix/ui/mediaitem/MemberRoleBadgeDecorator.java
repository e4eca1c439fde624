/*
 * Draws a role badge at the bottom-right corner of a member thumbnail, choosing the icon from the
 * item's memberRole; it keeps only the context and offset and ignores touch.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

/**
 * Marks owner/co-owner when displaying collaboration member thumbnail.
 */
public class MemberRoleBadgeDecorator implements MediaItemDecorator {

    public MemberRoleBadgeDecorator(DecorationContext context, int offset) {
        this.context = context;
        this.offset = offset;
    }

    @Override
    public void prepare(ItemState state) {
    }

    @Override
    public void draw(Canvas c, ItemState state) {
        Rect bounds = state.bounds;

        Drawable badge = getRoleDrawable(state.memberRole);
        if (badge != null) {
            // The badge's right and bottom edges sit offset pixels past the bounds' corner, so a
            // positive offset pushes it outward. With right 100, offset 4 and a 24 px badge, x is
            // 80.
            int x = bounds.right + offset - badge.getIntrinsicWidth();
            int y = bounds.bottom + offset - badge.getIntrinsicHeight();
            c.translate(x, y);
            badge.draw(c);
            c.translate(-x, -y);
        }
    }

    @Override
    public boolean onTouch2(ItemState state, MotionEvent event) {
        return false;
    }

    @Override
    public boolean isTappable(ItemState state) {
        return false;
    }

    public final Drawable getRoleDrawable(int role) {
        // Only roles 0 and 1 have a badge; any other value, including the Integer.MIN_VALUE an
        // ItemState starts with, draws nothing.
        switch (role) {
            case 0:
                return context.drawables.getDrawable(R.drawable.i_24_member_owner);
            case 1:
                return context.drawables.getDrawable(R.drawable.i_24_member_co_owner);
            default:
                return null;
        }
    }

    public final DecorationContext context;
    public final int offset;
}
