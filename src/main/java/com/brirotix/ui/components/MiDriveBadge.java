package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A drive button's badge: shows how many new comments or items wait, and no number when none do.
 */
public class MiDriveBadge extends TextView {
    public int count;

    public MiDriveBadge(Context context) {
        super(context);
    }

    public MiDriveBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        // Counts past 99 are shown as 99+ so the badge keeps its size.
        setText(count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
    }
}
