/*
 * A text view whose XML constructor defaults to the platform buttonStyle theme attribute, so
 * inflated instances pick up the theme's button style.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends TextView {
    public Button(Context context) {
        this(context, null);
    }

    public Button(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
