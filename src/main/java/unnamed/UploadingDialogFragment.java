/*
 * Non-cancelable upload progress dialog. onCreateView inflates the layout, binds the progress bar
 * and the cancel button, colors the bar with the accent color, gives it a provider built on
 * getProgress, and wires the cancel button. Callers update the progress with setProgress and may
 * install a cancel listener; without one, pressing cancel simply dismisses the dialog. showDialog
 * creates a new instance and shows it under the given tag.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ProgressBar;

public class UploadingDialogFragment extends BlurDialogFragment {

    public ProgressBar progressBar;
    public float progress;
    public View cancelUploadButton;

    public View.OnClickListener cancelListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uploading_dialog, container, false);
        bindViews(view);
        // This order is required: setupProgressBar needs the progressBar that bindViews assigns,
        // and attachClickListeners needs cancelUploadButton.
        setupProgressBar();
        attachClickListeners();
        return view;
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) ViewFinder.find(view, R.id.upload_progress_bar);
        cancelUploadButton = ViewFinder.find(view, R.id.cancel_upload_button);
    }

    private void attachClickListeners() {
        cancelUploadButton.setOnClickListener(this::onCancelClick);
    }

    private void setupProgressBar() {
        setCancelable(false); // don't allow dismissal by outside click
        progressBar.setProgressDrawable(new ColorDrawable(ColorCompat.getColor(getContext(), R.color.accent)));
        // setProgress only stores a value; the bar reaches it through this provider.
        progressBar.setProgressProvider(new ProgressProvider(this::getProgress));
    }

    private void onCancelClick(View view) {
        // When a listener is set, it replaces the default, and this method does not dismiss the
        // dialog itself.
        if (cancelListener != null)
            cancelListener.onClick(view);
        else
            close();
    }

    public void close() {
        this.dismiss();
    }

    public final float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static UploadingDialogFragment showDialog(FragmentManager fragmentManager, String tag) {
        UploadingDialogFragment dialog = new UploadingDialogFragment();
        dialog.show(fragmentManager, tag);
        // The dialog is returned so the caller can set the progress and the cancel listener after
        // it is shown.
        return dialog;
    }
}
