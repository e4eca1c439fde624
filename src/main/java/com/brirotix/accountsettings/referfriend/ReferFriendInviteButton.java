/*
 * A compound invite button whose layout holds a title and a progress indicator; setLoading
 * switches between the two.
 */
package com.brirotix.accountsettings.referfriend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;

import unnamed.ViewFinder;

public final class ReferFriendInviteButton extends LinearLayout {

    public ReferFriendInviteButton(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        inflate(getContext(), R.layout.refer_friend_invite_button, this);
        bindViews();
    }

    public View titleView;
    public View progressView;

    private void bindViews() {
        titleView = ViewFinder.find(this, R.id.refer_fiend_invite_title);
        progressView = ViewFinder.find(this, R.id.refer_fiend_invite_progress);
    }

    /**
     * While loading, the button is disabled so taps are ignored, the title is removed from the
     * layout and the progress view is shown. Passing false shows the title again and enables the
     * button.
     */
    public void setLoading(boolean loading) {
        setEnabled(!loading);
        titleView.setVisibility(loading ? GONE : VISIBLE);
        progressView.setVisibility(loading ? VISIBLE : GONE);
    }

    public ReferFriendInviteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ReferFriendInviteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }
}
