/*
 * Dialog fragment base that reports its own fragment tag when the dialog is cancelled or
 * dismissed. The listener is the parent fragment if it implements TagCallback, otherwise the
 * hosting activity if it does, otherwise a no-op.
 */
package com.brirotix.data.tips;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentTransaction;

import unnamed.AnimatedDialogFragment;

public abstract class BaseTipDialog extends AnimatedDialogFragment {

    public interface TagCallback {
        void onTag(String tag);
    }

    /**
     * Fallback that keeps getTagListener from returning null.
     */
    public static final TagCallback EMPTY_LISTENER = new TagCallback() {
        @Override
        public void onTag(String tag) {
            //Intentional no-op
        }
    };


    private void notifyTagListener() {
        // Dialogs without a tag report nothing.
        if (getTag()!= null) {
            getTagListener().onTag(getTag());
        }
    }

    public final TagCallback getTagListener() {
        if (getParentFragment() instanceof TagCallback) {
            return (TagCallback) getParentFragment();
        } else if (getActivity() instanceof TagCallback) {
            return (TagCallback) getActivity();
        } else {
            return EMPTY_LISTENER;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyTagListener();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyTagListener();
    }

    public void onFragmentAttached(FragmentTransaction manager) {
    }
}
