/*
 * Shows the user's profile header: a background image, an avatar with an optional initial, the
 * full name, the email and an edit button. Each constructor inflates the layout, then binds the
 * views, configures them and attaches the click listener, in that order because each later step
 * uses the fields bound earlier. Callers fill the header through the setters and get edit clicks
 * through the listener stored by setOnEditProfileClickListener.
 */
package com.brirotix.accountsettings.items.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.RelativeLayout;
import com.brirotix.ui.components.TextView;

import unnamed.Utilities;
import unnamed.ViewFinder;

public class AccountSettingsUserInfoView extends RelativeLayout {

    private void init() {
        // Binding must come after inflation, because the lookups search the views the layout has
        // just added to this container.
        inflate(getContext(), R.layout.account_settings_user_info, this);
        bindViews();
        configureViews();
        bindListeners();
    }

    private void bindListeners() {
        editButton.setOnClickListener(view -> dispatchEditClick(view));
    }

    private void bindViews() {
        backgroundImage = (ImageView) ViewFinder.find(this, R.id.background_image);
        avatarView = ViewFinder.find(this, R.id.avatar_view);
        avatarImage = (ImageView) ViewFinder.find(this, R.id.avatar_image);
        avatarName = (TextView) ViewFinder.find(this, R.id.avatar_name);
        userName = (TextView) ViewFinder.find(this, R.id.user_name);
        userEmail = (TextView) ViewFinder.find(this, R.id.user_email);
        editButton = ViewFinder.find(this, R.id.action_edit_tablet);
    }

    public ImageView backgroundImage;
    public View avatarView;
    public ImageView avatarImage;
    public TextView avatarName;
    public TextView userName;
    public TextView userEmail;
    public View editButton;

    private void configureViews() {
        userName.requestFocus();
        // The edit button shows only when Utilities.isTablet() returns true; otherwise it is GONE
        // and takes no space.
        editButton.setVisibility(Utilities.isTablet() ? View.VISIBLE : View.GONE);
    }

    /**
     * Clicks that arrive before a listener is set, or after it is set to null, are dropped.
     */
    public final void dispatchEditClick(View view) {
        if (editClickListener != null) {
            editClickListener.onClick(view);
        }
    }

    public String getUserEmail() {
        return userEmail.getText().toString();
    }

    public void setAvatarImage(Bitmap avatarBitmap, Bitmap background) {
        avatarImage.setImageBitmap(avatarBitmap);
        // A null background keeps the previous background bitmap, while the avatar bitmap is
        // always replaced.
        if (background != null) {
            backgroundImage.setImageBitmap(background);
        }
    }

    /**
     * The background image is not faded; only the avatar group, name, email and edit button take
     * the alpha.
     */
    public void setComponentsAlpha(float alpha) {
        avatarView.setAlpha(alpha);
        userName.setAlpha(alpha);
        userEmail.setAlpha(alpha);
        editButton.setAlpha(alpha);
    }

    public OnClickListener editClickListener;

    public void setOnEditProfileClickListener(OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setUserEmail(String newEmail) {
        userEmail.setText(newEmail);
    }

    /**
     * For ("Ann", "Lee", true) the avatar shows "A" and the name shows "Ann Lee". With
     * applyInitial false or an empty first name the avatar text is cleared. A null first name with
     * "Lee" gives " Lee", with a leading space.
     */
    public void setUserName(String firstName, String lastName, boolean applyInitial) {
        String initial = (applyInitial && !TextUtils.isEmpty(firstName)) ? firstName.substring(0, 1) : "";
        avatarName.setText(initial);

        StringBuilder fullNameBuilder = new StringBuilder();
        fullNameBuilder.append(firstName != null ? firstName : "");
        if (lastName != null) {
            fullNameBuilder.append(" ").append(lastName);
        }
        userName.setText(fullNameBuilder);
    }

    public AccountSettingsUserInfoView(Context context) {
        super(context);
        init();
    }

    public AccountSettingsUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountSettingsUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
