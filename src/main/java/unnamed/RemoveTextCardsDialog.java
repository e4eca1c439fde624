/*
 * Asks the user to confirm removing text cards, then runs the removal described by a bundle.
 * showDialog stores that bundle and a media flag as fragment arguments. onCreate skips the prompt
 * when the saved preference says not to ask; otherwise setupContent picks singular or plural
 * wording from the number of drive ids. Confirming saves the checkbox choice, then removes and
 * dismisses, while cancelling only dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

public class RemoveTextCardsDialog extends BaseDialog {
    public DialogPreferences prefs;

    /**
     * The action bundle is rebuilt into a RemoveTextCardArgs each time it is used. hasMedia
     * only chooses the message wording.
     */
    public static void showDialog(androidx.fragment.app.FragmentManager manager, Bundle actionBundle, boolean hasMedia) {
        Bundle args = new Bundle();
        args.putBundle("actionBuilder", actionBundle);
        args.putBoolean("hasMedia", hasMedia);
        BaseDialog dialog = new RemoveTextCardsDialog();
        dialog.setArguments(args);
        dialog.show(manager, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new DialogPreferences(getContext());
        // Confirmation turned off: remove right away
        if(!prefs.isShowDeleteTextCardsDialog()) {
            // Turns off the open and close animation, since the dialog is dismissed at once
            // without showing its prompt.
            setOpenCloseAnimation(false);
            removeAndDismiss();
        }
    }

    @Override
    public void setupContent() {
        RemoveTextCardArgs builder = new RemoveTextCardArgs(getBundleArgument("actionBuilder"));
        int size = builder.getDriveIds().length;
        imageView.setImageResource(R.drawable.i_48_other_remove_red);
        // Exactly one id selects the singular text; zero or several ids select the plural.
        titleView.setText(size == 1 ? R.string.remove_text_cards_dialog_title_single : R.string.remove_text_cards_dialog_title_other);
        descriptionView.setText(size == 1 ? (getBooleanArgument("hasMedia", false) ? R.string.remove_text_cards_dialog_message_single_with_media : R.string.remove_text_cards_dialog_message_single) : (getBooleanArgument("hasMedia", false) ? R.string.remove_text_cards_dialog_message_other_with_media : R.string.remove_text_cards_dialog_message_other));
        checkBox.setText(getString(R.string.remove_text_cards_dialog_check));
        // A checked box means "do not ask again", the inverse of the stored flag.
        checkBox.setChecked(!prefs.isShowDeleteTextCardsDialog());
        positiveButtonTitle.setTextResource(R.string.remove_text_cards_dialog_remove);
        positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
        negativeButton.setTextResource(R.string.remove_text_cards_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        checkBox.setVisibility(View.VISIBLE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onPositiveAction() {
        // Returns early when isActive is false, leaving both the preference and the cards
        // untouched.
        if(!isActive()) return;
        prefs.setShowDeleteTextCardsDialog(!checkBox.isChecked());
        removeAndDismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    /**
     * Reached from onCreate or the positive button; it builds the removal arguments again from the
     * stored bundle each time.
     */
    public final void removeAndDismiss() {
        new RemoveTextCardArgs(getBundleArgument("actionBuilder")).execute(getContext());
        dismiss();
    }
}
