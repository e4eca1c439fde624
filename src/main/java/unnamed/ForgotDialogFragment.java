/*
 * A dialog that suggests fingerprint unlock, built on BaseDialog's image, title, description and
 * two buttons. open shows a fresh instance with an empty argument bundle and no tag.
 * dismissExisting closes every instance of this class held by a fragment manager. The negative
 * button dismisses at once, while the positive button waits for a SecurityCodeViewModel event
 * before dismissing.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class ForgotDialogFragment extends BaseDialog {
    public ForgotDialogFragment() {}

    public static void dismissExisting(androidx.fragment.app.FragmentManager fragmentManager) {
        androidx.fragment.app.FragmentLookups.forEachOfClass(fragmentManager, ForgotDialogFragment.class, ForgotDialogFragment::dismiss);
    }

    public static void open(androidx.fragment.app.FragmentManager fragmentManager) {
        AppLog.info("FingerprintSuggestionDialog", "open");
        Bundle bundle = new Bundle();
        ForgotDialogFragment forgotDialogFragment = new ForgotDialogFragment();
        forgotDialogFragment.setArguments(bundle);
        // Because the tag is null, instances can only be found by class, which is how
        // dismissExisting finds them.
        forgotDialogFragment.show(fragmentManager, null);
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
        // Nothing is subscribed unless the dialog is active.
        if (isActive()) {
            // Dismissal runs on the main thread and allows state loss, so it does not fail if
            // state has already been saved.
            Analytics.getInstance(getContext()).getEventBus().observe(SecurityCodeViewModel.class).y().observeOn(MainThreadScheduler.get()).subscribe(event -> dismissAllowingStateLoss());
        }
    }

    @Override
    public void setupButtons() {
        // 0 is View.VISIBLE for both buttons.
        positiveButtonLayout.setVisibility(0);
        negativeButton.setVisibility(0);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_fingerprint_green);
        titleView.setTextResource(R.string.fingerprint_suggestion_title);
        descriptionView.setTextResource(R.string.fingerprint_suggestion_body);
        positiveButtonTitle.setTextResource(R.string.fingerprint_suggestion_button);
        positiveButtonTitle.setTextColor(ContextColors.getColor(getContext(), R.color.accent));
        negativeButton.setTextResource(R.string.fingerprint_suggestion_not_now);
    }
}
