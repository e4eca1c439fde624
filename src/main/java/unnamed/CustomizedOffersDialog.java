package unnamed;

import android.view.View;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;

/**
 * Tells what consenting to customized offers at sign-in means.
 */
public final class CustomizedOffersDialog extends BaseDialog {

    public static void show(AppActivity activity) {
        new CustomizedOffersDialog().show(activity.getSupportFragmentManager(), CustomizedOffersDialog.class.getName());
    }

    @Override
    public void setupContent() {
        titleView.setTextResource(R.string.customized_offers_dialog_title);
        descriptionView.setTextResource(R.string.customized_offers_dialog_message);
        positiveButtonTitle.setTextResource(R.string.customized_offers_dialog_ok);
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
        dismiss();
    }
}
