/*
 * Abstract base for account settings rows: each constructor inflates the layout named by
 * getLayoutId into this frame, finds the inner AccountSettingsItem, then copies icon, tint and
 * text from the AccountSettingsItem attributes onto it. Subclasses supply the layout and may
 * extend findItemView to pick up extra views. Both hooks run from this constructor, before any
 * subclass field initializers.
 */
package com.brirotix.accountsettings.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brirotix.orbic.R;

import unnamed.DrawableLoader;
import unnamed.FormattedText2;
import unnamed.ResourceAttributes;
import unnamed.ViewFinder;

public abstract class AccountSettingsFrameItem
        extends FrameLayout
{

    /**
     * Inner row that receives the text and icon, and the target of both setText overloads.
     */
    public AccountSettingsItem itemView;

    public abstract int getLayoutId();

    public AccountSettingsFrameItem(Context context) {
        super(context);

        initialize(null);
    }

    public AccountSettingsFrameItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(attrs);
    }

    public AccountSettingsFrameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(attrs);
    }

    public void findItemView() {
        itemView = findViewById(R.id.account_settings_item);
    }

    /**
     * Order matters: the layout must exist before findItemView looks up itemView, and itemView
     * must be set before applyAttributes writes to it.
     */
    public final void initialize(AttributeSet attrs) {
        View.inflate(getContext(), getLayoutId(), this);
        findItemView();
        applyAttributes(attrs);
    }

    public void applyAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                ResourceAttributes.AccountSettingsItem,
                0, 0);

        try {
            // Set icon if we have one
            Drawable iconDrawable = null;
            // Index 0 is the icon resource and index 1 an optional tint list. mutate gives the
            // drawable its own state, so the tint does not reach other drawables loaded from the
            // same resource.
            final int iconRes = a.getResourceId(0, 0);
            if (iconRes != 0) {
                iconDrawable = DrawableLoader.getDrawable(getContext(), iconRes);
                if (iconDrawable != null) {
                    final ColorStateList colors = a.getColorStateList(1);
                    if (colors != null) {
                        iconDrawable.mutate();
                        iconDrawable.setTintList(colors);
                    }
                }
            }

            // Set text from layout XML
            if (!ViewFinder.applyAttributes(itemView, attrs, 0)) {
                final String itemText = a.getString(2);
                itemView.setText(itemText);
            }

            // Apply drawable
            itemView.setIcon(iconDrawable);
        }
        finally {
            // Recycling in finally releases the TypedArray even when a drawable load throws.
            a.recycle();
        }
    }

    public void setText(String text) {
        // Set text
        itemView.setText(text);
    }

    public void setText(FormattedText2 text) {
        // Set text
        itemView.setText(text);
    }
}
