/*
 * Works the same way as LoginSocialButton and reads the same LoginSocialButton attribute indices,
 * but inflates its own layout and always uses the phone foreground, whatever the device class.
 * setActivated toggles between the icon and a progress indicator.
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

public class LoginSocialButtonBriroTixAccount extends FrameLayout{

    /**
     * Assigned in initView during construction. setActivated relies on both being found in the
     * inflated layout.
     */
    public ImageView iconView;
    public View progressView;

    public LoginSocialButtonBriroTixAccount(Context context) {
        super(context);
        initView(null, 0);
    }

    public LoginSocialButtonBriroTixAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public LoginSocialButtonBriroTixAccount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {

        // Must run before the findViewById calls, which search the views this inflates.
        inflate(getContext(), R.layout.login_social_button_brirotix, this);

        setClickable(true);
        // Unlike LoginSocialButton, there is no tablet check, so every device gets the phone
        // foreground.
        setForeground(getResources().getDrawable(R.drawable.login_social_button_foreground_phone));

        // Find views
        progressView = findViewById(R.id.login_social_button_progress);
        iconView = findViewById(R.id.login_social_button_icon);

        // Without attributes, the icon and label stay as the layout defines them.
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
            // Index 1 of the same attribute set supplies the label text.
            labelView.setText(a.getString(1));

            // Release reference
            a.recycle();
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // While activated, the progress view shows and the icon is removed from layout. Otherwise
        // the reverse holds.
        progressView.setVisibility(activated ? View.VISIBLE : View.GONE);
        iconView.setVisibility(activated ? View.GONE : View.VISIBLE);
    }
}
