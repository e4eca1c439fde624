package com.brirotix.whatsnew.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.FormattedText2;

/**
 * One version's entry in the what's new list: its title (the version) above the description of
 * what changed in it.
 */
public class WhatsNewVersionView extends LinearLayout {

    public final TextView titleView;
    public final TextView descriptionView;

    public WhatsNewVersionView(Context context) {
        this(context, null);
    }

    public WhatsNewVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        descriptionView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(FormattedText2 title) {
        titleView.setText(title != null ? title.toText(getContext()) : null);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }
}
