/*
 * A clickable social-login button: each constructor inflates a fixed layout into the frame, picks
 * a foreground drawable by device class, and fills the icon and label from styled attributes when
 * an attribute set is given. After that, setActivated swaps the icon for a progress indicator and
 * back.
 */
package com.brirotix.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.TextView;

import unnamed.DrawableLoader;
import unnamed.ResourceAttributes;
import unnamed.Utilities;

public class LoginSocialButton extends FrameLayout{

    /**
     * Both views are looked up in initView, so they are set once any constructor has returned, and
     * setActivated depends on that.
     */
    public ImageView iconView;
    public View progressView;

    public LoginSocialButton(Context context) {
        super(context);
        initView(null, 0);
    }

    public LoginSocialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public LoginSocialButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public final void initView(AttributeSet attrs, int defStyle) {
        // Inflation has to come first because the views below are found by id inside the inflated
        // layout.
        inflate(getContext(),R.layout.login_social_button, this);

        setClickable(true);
        // Tablets get login_social_button_foreground and phones get the phone variant, chosen
        // again on every construction.
        setForeground(getResources().getDrawable(Utilities.isTablet() ? R.drawable.login_social_button_foreground : R.drawable.login_social_button_foreground_phone));

        // Find views
        progressView = findViewById(R.id.login_social_button_progress);
        iconView = findViewById(R.id.login_social_button_icon);

        // With no attribute set, as in the Context-only constructor, the icon and label keep
        // whatever the inflated layout defines.
        if (attrs != null) {
            // Obtain styled attributes
            final TypedArray a = getContext().obtainStyledAttributes(attrs,
                    ResourceAttributes.LoginSocialButton, defStyle, 0);

            // Load icon
            final int iconRes = a.getResourceId(0, 0);
            if (iconRes != 0)
                iconView.setImageDrawable(DrawableLoader.getDrawable(getContext(), iconRes));

            // Load label
            final TextView labelView = findViewById(R.id.login_social_button_label);
            // Index 1 holds the label string.
            labelView.setText(a.getString(1));

            // Release reference
            a.recycle();
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Activated means work in progress: the progress view replaces the icon, and deactivating
        // restores the icon.
        progressView.setVisibility(activated ? View.VISIBLE : View.GONE);
        iconView.setVisibility(activated ? View.GONE : View.VISIBLE);
    }
}
