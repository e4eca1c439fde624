/*
 * Shows a placeholder block inflated from a layout, with a title that starts on a fixed default
 * string and a body text the owner fills in. All three constructors run the same setup.
 */
package com.brirotix.picker.albumsimport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;

public class ThirdPartyAlbumsPlaceholder extends LinearLayout {

    public TextView titleView;
    public TextView textView;

    public ThirdPartyAlbumsPlaceholder(Context context) {
        super(context);
        init();
    }

    public ThirdPartyAlbumsPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThirdPartyAlbumsPlaceholder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation into this view has to come first, because bindViews finds the title and text views
     * among the inflated children. The body text keeps whatever the layout gives it until
     * setPlaceholderText is called.
     */
    private void init() {
        View.inflate(getContext(), R.layout.placeholder_third_party_import, this);
        bindViews();
        setDefaultTitle();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        textView = findViewById(R.id.text);
    }

    private void setDefaultTitle() {
        titleView.setText(R.string.third_party_albums_placeholder_title);
    }

    public void setPlaceholderText(int resId) {
        textView.setText(resId);
    }

    public void setPlaceholderTitle(int resId) {
        titleView.setText(resId);
    }
}
