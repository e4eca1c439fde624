package com.brirotix.account;

import android.view.View;

import com.brirotix.orbic.R;

import unnamed.BaseDialog;
import unnamed.LoginSession;

/**
 * Asks before logging out of the account; the account settings find it by its class name as tag
 * while it is up.
 */
public final class LogoutDialogFragment extends BaseDialog {

    @Override
    public void setupContent() {
        titleView.setTextResource(R.string.logout_dialog_title);
        descriptionView.setTextResource(R.string.logout_dialog_message);
        positiveButtonTitle.setTextResource(R.string.logout_dialog_positive);
        negativeButton.setTextResource(R.string.delete_comment_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        LoginSession.getInstance(getActivity()).switchAccount();
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
        dismiss();
    }
}
