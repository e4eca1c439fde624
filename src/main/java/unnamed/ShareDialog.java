/*
 * Shows a non-cancelable progress dialog. Once the user grants media permissions, it downloads the
 * chosen media items and hands them to MediaShareLauncher. show stores the item ids and the
 * editing flag as fragment arguments. onActivityCreated requests permissions, and the callback
 * registered in the constructor then starts the work. updateState stores each progress report for
 * the bar and dismisses once a report is enabled. Abort and dismissOrFinish delete the local
 * copies of the ids carried by the latest state; continue-in-background only posts
 * ShareFinishedEvent and closes.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ProgressBar;

import java.util.Map;

public final class ShareDialog extends BaseDialogFragment3 {

    public static final class ShareFinishedEvent {
    }

    public interface ShareCallback {

    }

    /**
     * Guards against dismissing twice when several enabled states arrive or a button is pressed
     * after completion.
     */
    public boolean dismissed;
    public MotionState shareState;
    public float progress;
    /**
     * Routes this callback to the same path as the abort button.
     */
    @Override
    public void dismissOrFinish() {
        this.startShare();
    }

    public static void show(androidx.fragment.app.FragmentManager activity, final long[] mediaItemIds, boolean editingFlow,
            ShareCallback shareCallback, MediaActionArgs actions) {
        // Returns early so that a second dialog is never added while one is already attached to
        // this manager.
        if (androidx.fragment.app.FragmentLookups.findByClass(activity, ShareDialog.class) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("editingFlow", editingFlow);
        bundle.putLongArray("mediaItemIds", mediaItemIds);
        bundle.putBundle("action_builder", actions.toBundle());
        final androidx.fragment.app.AppFragment shareDialog = new ShareDialog();
        shareDialog.setArguments(bundle);
        activity.beginTransaction().add(shareDialog, null).commit();
    }

    public ShareDialog(){
        // The launcher is registered in the constructor, before the fragment is created.
        this.permissionLauncher = ActivityResultHelper.Companion.registerFragmentPermissionResult(this, map ->
        {
            // Any denied permission closes the dialog. An empty result map skips the loop and
            // proceeds to sharing.
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (!entry.getValue()) {
                    // Uses the state-loss variant because the result can arrive after state has
                    // been saved.
                    this.dismissAllowingStateLoss();
                    return UnitValue.INSTANCE;
                }
            }
            this.startSharing();
            return UnitValue.INSTANCE;

        });
    }

    public final void startSharing() {
        final MediaActionArgs actions = new MediaActionArgs(this.getBundleArgument("action_builder"));
        actions.download(this.requireActivity());
        // Each state reported by the share launcher is routed through updateState.
        MediaShareLauncher.share(this, this.getLongArrayArgument("mediaItemIds"), state -> this.updateState(state));
    }

    public final void updateState(MotionState state) {
        this.shareState = state;
        // A null state resets the progress to 0 so the bar stays empty.
        this.progress = state != null ? state.scale : 0.0f;
        if (!this.dismissed && state != null && state.enabled) {
            this.dismissed = true;
            this.dismiss();
        }
    }

    private void startShare() {
        long[] mediaItemIds;
        DeleteMediaItemsBuilder startType;
        // Acts only while the fragment is active and a state with item ids has been received;
        // otherwise abort does nothing.
        if (this.isActive()) {
            if (shareState != null) {
                mediaItemIds = shareState.values;
                if (mediaItemIds != null) {
                    // Removes only the local copy, keeps the cloud copy, bypasses recently
                    // deleted, aborts any pending save and suppresses the notification.
                    startType = new DeleteMediaItemsBuilder().setDeleteLocalCopy(true).setDeleteCloudCopy(false).setShouldKeepInRecentlyDeleted(false).setAbortSaveFile(true).setMediaItemIds(mediaItemIds);
                    startType = startType.setSkipNotification(true);
                    startType.startDelete(this.requireContext());
                    EventDispatcher.getDefault().post(new ShareFinishedEvent());
                    this.dismissed = true;
                    this.dismiss();

                }
            }
        }
    }

    private void continueInBackground(){
        if (isActive()) {
            EventDispatcher.getDefault().post(new ShareFinishedEvent());
            this.dismissed = true;
            this.dismiss();
        }

    }

    public final void requestPermissions() {
        String[] permissions;
        // API 33 and above uses the granular media read permissions; older releases ask for
        // external storage read and write.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO" };
        }
        else {
            permissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
        }
        this.permissionLauncher.launch(permissions);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Permissions are requested every time the activity is created, so the share restarts
        // through the callback.
        this.requestPermissions();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog closes only through the buttons, a denied permission or
        // completion.
        this.setStyle(0, R.style.ShareDialog);
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_dialog, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewFinder.find(view, R.id.share_dialog_abort).setOnClickListener(v -> onAbortClick(v));
        // The editing flow hides the continue-in-background option.
        if (this.getBooleanArgument("editingFlow", false)) {
            ViewFinder.find(view, R.id.share_dialog_continue_in_background).setVisibility(View.GONE);
        }
        else {
            ViewFinder.find(view, R.id.share_dialog_continue_in_background).setOnClickListener(v -> onContinueClick(v));
        }
        final ProgressBar progressBar = (ProgressBar)ViewFinder.find(view, R.id.share_dialog_progress);
        progressBar.setProgressDrawable(new ColorDrawable(ColorCompat.getColor(this.getContext(), R.color.accent)));
        // The bar polls the progress field rather than being pushed values.
        progressBar.setProgressProvider(new ProgressProvider(this::getProgress));
        // Fades the view in from transparent over 300 ms.
        view.setAlpha(0.0f);
        view.animate().alpha(1.0f).setDuration(300L);
    }

    private void onAbortClick(View view) {
        this.startShare();
    }

    private void onContinueClick(View view) {
        this.continueInBackground();
    }

    private float getProgress() {
        return this.progress;
    }

    public final ResultLauncher<String[]> permissionLauncher;
}
