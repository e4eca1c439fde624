package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Tells the user that this account cannot do the action; its one button closes it.
 */
public final class UnsupportedActionDialog extends BaseDialog {
    public static final String TAG = "UnsupportedActionDialog";

    public static void show(FragmentManager fragmentManager) {
        new UnsupportedActionDialog().show(fragmentManager, TAG);
    }

    @Override
    public void setupContent() {
        titleView.setTextResource(R.string.error_feature_is_not_supported);
        positiveButtonTitle.setTextResource(R.string.ok);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
    }

    @Override
    public void onPositiveAction() {
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }
}
