/*
 * Non-cancelable confirmation dialog that asks whether to discard a set, with a positive and a
 * negative button. The positive button only records the choice and dismisses. The discard listener
 * runs later, when the dismissal animation ends, and onStop drops the listener so it cannot fire
 * after the dialog stops.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

public final class DiscardSetDialog extends BaseDialog {

    public View.OnClickListener discardListener;
    public boolean confirmed = false;

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();

        if (confirmed && discardListener != null) {
            // Passes a null view, so the listener must not rely on its argument.
            discardListener.onClick(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_protect_none_green);

        titleView.setTextResource(R.string.discard_set_question_title);
        descriptionView.setTextResource(R.string.discard_set_question_description);

        positiveButtonTitle.setTextResource(R.string.discard_set_question_positive_btn_title);
        negativeButton.setTextResource(R.string.discard_set_question_negative_btn_title);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        // Read in onAnimationFinished; the negative path leaves it false, so dismissing that way
        // never calls the discard listener.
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
        discardListener = null;
    }
}
