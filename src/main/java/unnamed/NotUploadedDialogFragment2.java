/*
 * Dialog shown when an upload did not finish, offering a retry. The show methods put an item id
 * and an error code into the arguments, onCreate reads them back into fields, and setupContent
 * picks the message from the code. The positive button only sets retryRequested and dismisses. The
 * retry itself runs in onAnimationFinished, so it is enqueued after the dialog closes.
 * performRetry reuploads one item when an id is set. With no id, it enqueues a general upload
 * retry only for error code 2.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public class NotUploadedDialogFragment2 extends BaseDialog {
    /**
     * Long.MIN_VALUE means no item is attached.
     */
    public long mediaItemId;
    /**
     * Set only by the positive button and read after the dismiss animation, so dismissing with the
     * negative button never retries.
     */
    public boolean retryRequested = false;
    public int uploadError;

    public static void showNotUploaded(androidx.fragment.app.FragmentManager supportFragmentManager, int uploadError) {
        NotUploadedDialogFragment2 notUploadedDialogFragment2 = new NotUploadedDialogFragment2();
        Bundle bundle = new Bundle();
        // Long.MIN_VALUE marks that no media item is attached
        bundle.putLong("mediaItemId", Long.MIN_VALUE);
        bundle.putInt("uploadError", uploadError);
        notUploadedDialogFragment2.setArguments(bundle);
        notUploadedDialogFragment2.show(supportFragmentManager, "NotUploadedDialogFragment");
    }

    public static void showNotUploadedItem(androidx.fragment.app.FragmentManager supportFragmentManager, long mediaItemId, int uploadError) {
        NotUploadedDialogFragment2 notUploadedDialogFragment2 = new NotUploadedDialogFragment2();
        Bundle bundle = new Bundle();
        bundle.putLong("mediaItemId", mediaItemId);
        bundle.putInt("uploadError", uploadError);
        notUploadedDialogFragment2.setArguments(bundle);
        notUploadedDialogFragment2.show(supportFragmentManager, "NotUploadedDialogFragment");
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // The defaults match the no-item value and code 0, so missing entries act as no item and
        // select the cancelled message.
        this.mediaItemId = arguments.getLong("mediaItemId", Long.MIN_VALUE);
        this.uploadError = arguments.getInt("uploadError", 0);
    }

    @Override
    public void onAnimationFinished() {
        // dismissAllowingStateLoss lets the dismissal go through even if the animation ends after
        // the activity has saved its state.
        dismissAllowingStateLoss();
        if (this.retryRequested) {
            performRetry();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments();
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        this.retryRequested = true;
        dismiss();
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(R.drawable.i_48_clouds_no_sync_green);
        this.titleView.setTextResource(R.string.retry_upload_title);
        int error = this.uploadError;
        // Codes 2 and 1 get their own text; every other code, including the default 0, shows the
        // cancelled text.
        if (error == 2) {
            this.descriptionView.setTextResource(R.string.retry_upload_description_backoff);
        } else if (error == 1) {
            this.descriptionView.setTextResource(R.string.retry_upload_description_unsupported_type);
        } else {
            this.descriptionView.setTextResource(R.string.retry_upload_description_cancelled);
        }
        this.positiveButtonTitle.setTextResource(R.string.retry_upload_confirmation);
        this.negativeButton.setTextResource(R.string.retry_upload_close);
    }

    @Override
    public void setupButtons() {
        this.positiveButtonLayout.setVisibility(0);
        this.negativeButton.setVisibility(0);
    }

    public final void performRetry() {
        // For example, with no item and code 1 nothing is enqueued, even though the user pressed
        // retry.
        if (this.mediaItemId != Long.MIN_VALUE) {
            new ReuploadRequest().add(this.mediaItemId).enqueue(getContext());
        } else if (this.uploadError == 2) {
            new UploadRetryRequest().enqueue(getContext());
        }
    }
}
