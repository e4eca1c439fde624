/*
 * Non-cancelable dialog shown while a share operation runs. It listens to the controller only
 * while resumed, and tells the presenter when it opens and when it closes. On each controller
 * notification, and on resume, updateState passes any finished operation to the presenter. It
 * dismisses the dialog once an operation has finished or the controller is no longer connected.
 * controller and presenter must be set before onResume, and showShareDialog adds at most one
 * dialog under a fixed tag.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ProgressBar;

public abstract class ShareDialogBase extends BaseDialogFragment3 implements ItemCallback {

    public static final String TAG_SHARE_DIALOG = "com.brirotix.share.ShareDialogFragment";

    public ProgressBar progressBar;

    public ShareStoreBase controller;
    public ShareCallbacks presenter;

    public static void showShareDialog(FragmentManager fragmentManager) {
        // The tag lookup stops a second dialog from being shown while one is already in the
        // fragment manager.
        if (fragmentManager.findFragmentByTag(TAG_SHARE_DIALOG) == null) {
            ShareDialogBase_.builder().build().show(fragmentManager, TAG_SHARE_DIALOG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.ShareDialog);
        setCancelable(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed on pause and added back on resume, so controller updates reach
        // the dialog only while it is resumed.
        controller.removeListener(this);

        presenter.onShareNotifyDialogClosed();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onShareNotifyDialogOpened();
        // updateState runs right after the listener is registered, so a finish or disconnect that
        // happened while the dialog was paused is handled now.
        controller.addListener(this);

        updateState();
    }

    @Override
    public void onDataReady(Notifier2 notifier) {
        if (!isResumed())
            return;
        // Only notifications from this dialog's own controller trigger a refresh.
        if (notifier == controller)
            updateState();
    }

    private void updateState() {
        Bundle finishedOperation = controller.getFinishedOperation();
        boolean allFinished = false;

        if (finishedOperation != null) {
            presenter.onShareFinish(finishedOperation);
            allFinished = true;
        }

        // A lost connection dismisses the dialog even when no operation has finished.
        if (!controller.isConnected())
            allFinished = true;

        if (allFinished) {
            dismiss();
        }
    }

    @Override
    public void dismissOrFinish() {
        // Only asks the presenter to abort, and only while resumed; it does not dismiss the dialog
        // itself.
        refreshIfResumed();
    }

    public void refreshIfResumed() {
        if (isResumed())
            presenter.onShareAbort();
    }

    public void setupProgress() {
        progressBar.setProgressDrawable(new ColorDrawable(getResources().getColor(R.color.accent)));
        // The bar reads its progress from the controller's progress listener. If the view already
        // exists, it fades in from transparent over 300 ms.
        progressBar.setProgressProvider(new ProgressProvider(controller.getProgressListener()));
        final View view = getView();
        if (view != null) {
            view.setAlpha(0);
            view.animate().alpha(1.0f).setDuration(300);
        }
    }

    public void dismissIfResumed() {
        if (isResumed())
            dismiss();
    }
}
