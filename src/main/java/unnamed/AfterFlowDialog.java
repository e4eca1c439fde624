package unnamed;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Shown on the two-factor settings screen when a number flow has ended: the number is set, and
 * the only button closes the dialog.
 */
public final class AfterFlowDialog extends BaseDialog {

    public static void show(FragmentManager manager) {
        new AfterFlowDialog().show(manager, null);
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(R.drawable.i_48_devices);
        this.titleView.setTextResource(R.string.tfa_after_flow_dialog_title);
        this.descriptionView.setTextResource(R.string.tfa_after_flow_dialog_body);
        this.positiveButtonTitle.setTextResource(R.string.tfa_after_flow_dialog_ok);
        this.positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.accent));
    }

    @Override
    public void setupButtons() {
        this.positiveButtonLayout.setVisibility(0);
    }

    @Override
    public void onPositiveAction() {
        dismissAllowingStateLoss();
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
