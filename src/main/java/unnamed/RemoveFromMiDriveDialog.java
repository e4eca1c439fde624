/*
 * Confirmation dialog for removing media items and text cards from a named drive. showDialog packs
 * the action bundle and drive name into the fragment arguments. setupContent builds a
 * RemoveTagPlan from that bundle, counts its ids and picks the title, message and button text from
 * them. The positive button only sets a flag and dismisses; the plan runs, and the listener gets
 * code 2, once the dismiss animation finishes.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public final class RemoveFromMiDriveDialog extends BaseDialog {
    /**
     * Set by the positive button and checked after the closing animation; cancelling leaves it
     * false, so nothing runs.
     */
    public boolean confirmed;

    public static void showDialog(FragmentManager manager,
                                  Bundle builder,
                                  String miDriveName) {
        Bundle arguments = new Bundle();
        // These keys must match the ones read back in setupContent, buildMessage and
        // onAnimationFinished.
        arguments.putBundle("actionBuilder", builder);
        arguments.putString("miDriveName", miDriveName);
        RemoveFromMiDriveDialog dialog = new RemoveFromMiDriveDialog();
        dialog.setArguments(arguments);
        // Shown with a null fragment tag.
        dialog.show(manager, null);
    }

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();
        if (confirmed) {
            // Runs only after the dialog has closed, and rebuilds the plan from the saved
            // arguments rather than reusing the one made in setupContent.
            new RemoveTagPlan(getBundleArgument("actionBuilder")).execute(getActivity());
            forwardToListener(2);
        }
    }

    @Override
    public void onMiddleAction() {
        // No middle action
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        confirmed = true;
        dismiss();
    }

    @Override
    public void setupContent() {
        RemoveTagPlan builder = new RemoveTagPlan(getBundleArgument("actionBuilder"));
        // Media item ids are counted as tagCount and text card ids as itemCount in the text
        // choices below.
        int tagCount = builder.getMediaItemIds().length;
        int itemCount = builder.getTextCardIds().length;
        imageView.setImageResource(R.drawable.i_48_other_remove_red);
        titleView.setTextColor(ContextColors.getColor(getContext(), R.color.red));
        titleView.setText(buildTitle(tagCount, itemCount));
        descriptionView.setText(buildMessage(tagCount, itemCount));
        positiveButtonTitle.setTextColor(ContextColors.getColor(getContext(), R.color.red));
        positiveButtonTitle.setText(buildButtonLabel(tagCount, itemCount));
        negativeButton.setTextResource(R.string.remove_from_midrive_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public final FormattedText2 buildMessage(int tagCount, int itemCount) {
        String miDriveName = getStringArgument("miDriveName");
        // With no media items, exactly one text card picks the singular string; any other count,
        // zero included, picks the plural one.
        if (tagCount == 0) {
            if (itemCount == 1) {
                return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_one_text_card, miDriveName);
            }
            else {
                return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_many_text_cards, miDriveName);
            }
        }
        // One media item is split by text card count into none, one, or many.
        if (tagCount == 1) {
            if (itemCount == 0) {
                return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_one_item, miDriveName);
            }
            else if (itemCount == 1) {
                return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_one_item_one_text_card, miDriveName);
            }
            else {
                return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_one_item_many_text_cards, miDriveName);
            }
        }
        // Past this point tagCount is anything but 0 or 1; for example, 3 media items and 1 text
        // card pick the many-items-one-card string.
        if (itemCount == 0) {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_many_items, miDriveName);
        }
        if (itemCount == 1) {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_many_items_one_text_card, miDriveName);
        }
        else {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_many_items_many_text_cards, miDriveName);
        }
    }

    public final FormattedText2 buildButtonLabel(int tagCount, int itemCount) {
        // Delete wording appears only when text cards alone are present: 0 media items and 2 cards
        // give delete, while 1 item and 2 cards give remove.
        if (itemCount != 0 && tagCount == 0) {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_button_delete);
        } else {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_button_remove);
        }
    }

    public final FormattedText2 buildTitle(int tagCount, int itemCount) {
        // Uses the same rule as buildButtonLabel, so the title and the button always agree.
        if (itemCount != 0 && tagCount == 0) {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_title_delete);
        } else {
            return FormattedText2.ofResource(R.string.remove_from_midrive_dialog_title_remove);
        }
    }
}
