package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

/**
 * Asks whether to leave the security setup unfinished. The listener runs once the dialog has gone,
 * and only when the user chose to discard.
 */
public final class DiscardSetupDialog extends BaseDialog {

    public View.OnClickListener discardListener;
    public boolean confirmed = false;

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();
        if (confirmed && discardListener != null) {
            // There is no view to pass, so the listener must not use its argument.
            discardListener.onClick(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the buttons dismiss the dialog.
        setCancelable(false);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_protect_none_green);

        titleView.setTextResource(R.string.discard_setup_title);
        descriptionView.setTextResource(R.string.discard_setup_description);

        positiveButtonTitle.setTextResource(R.string.discard_setup_positive_btn_title);
        negativeButton.setTextResource(R.string.discard_setup_negative_btn_title);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        confirmed = true;
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }

    public void setDiscardListener(View.OnClickListener discardListener) {
        this.discardListener = discardListener;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped dialog does not call back; the listener is set again on resume.
        discardListener = null;
    }
}
