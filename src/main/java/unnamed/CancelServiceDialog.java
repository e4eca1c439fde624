package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Tells how the carrier (Kelzar) subscription is cancelled: through the carrier's support, which
 * the positive button opens as the contact page.
 */
public final class CancelServiceDialog extends BaseDialog {

    public static void show(FragmentManager fragmentManager) {
        new CancelServiceDialog().show(fragmentManager, CancelServiceDialog.class.getName());
    }

    @Override
    public void setupContent() {
        titleView.setTextResource(R.string.cancel_service_dialog_title);
        descriptionView.setTextResource(R.string.cancel_service_dialog_message);
        positiveButtonTitle.setTextResource(R.string.account_settings_contact_us_title);
        negativeButton.setTextResource(R.string.delete_comment_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        AccountWebPages.openContactUs(getContext(), PlatformSettings.create());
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
