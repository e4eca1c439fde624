/*
 * A vertically centred text row with an optional left icon, styled from the AccountSettingsItem
 * attribute set: index 2 is the text, index 0 the icon resource and index 1 a tint list for it.
 * setIcon is also how AccountSettingsFrameItem pushes its own icon into this row.
 */
package com.brirotix.accountsettings.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.DrawableLoader;
import unnamed.ResourceAttributes;

public class AccountSettingsItem
        extends TextView
{

    public AccountSettingsItem(Context context) {
        super(context);

        initialize(null);
    }

    public AccountSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs);
    }

    public AccountSettingsItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(attrs);
    }

    public final void initialize(AttributeSet attrs) {
        applyStyle(attrs);
    }

    public final void applyStyle(AttributeSet attrs) {
        // Align text to center vertical
        setGravity(Gravity.CENTER_VERTICAL);

        // Apply attributes
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                ResourceAttributes.AccountSettingsItem,
                0, 0);

        try {
            // Set text
            final String itemText = a.getString(2);
            // The text is set unconditionally, so a row without the attribute is handed null from
            // the TypedArray.
            setText(itemText);

            // Set icon if we have one
            final int iconRes = a.getResourceId(0, 0);
            if (iconRes != 0) {
                Drawable iconDrawable = DrawableLoader.getDrawable(getContext(), iconRes);
                if (iconDrawable != null) {
                    final ColorStateList colors = a.getColorStateList(1);
                    if (colors != null) {
                        // mutate keeps the tint from spreading to other drawables that share this
                        // resource's state.
                        iconDrawable.mutate();
                        iconDrawable.setTintList(colors);
                    }
                }

                // Only reached when an icon resource exists, so a row without one keeps its
                // current compound drawables.
                setIcon(iconDrawable);
            }
        }
        finally {
            a.recycle();
        }
    }

    public void setIcon(Drawable drawable) {
        // Intrinsic bounds size the drawable to its natural dimensions. Passing null removes the
        // left icon, though the padding is still applied.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.account_settings_item_icon_padding));
    }
}
