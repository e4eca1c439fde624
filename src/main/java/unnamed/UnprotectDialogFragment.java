/*
 * Confirmation dialog for removing protection from media items, either a given set of ids or all
 * items. The two static show methods differ only in their arguments: "params" holds the ids, and
 * "unprotectAll" marks the all-items mode. setupContent picks the texts for the mode. Confirming
 * informs the listener, queues the background work and dismisses; for specific ids it also shows
 * AwaitResultFragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;

public final class UnprotectDialogFragment extends BaseDialog {

  public static void showForItems(androidx.fragment.app.FragmentManager fm, ParcelableUuidIds items) {
    Bundle args = new Bundle();
    args.putParcelable("params", items);

    UnprotectDialogFragment fragment = new UnprotectDialogFragment();
    fragment.setArguments(args);
    fragment.show(fm, null);
  }

  public static void showForAll(androidx.fragment.app.FragmentManager fm) {
    Bundle args = new Bundle();
    args.putBoolean("unprotectAll", true);

    UnprotectDialogFragment fragment = new UnprotectDialogFragment();
    fragment.setArguments(args);
    fragment.show(fm, null);
  }

  @Override
  public void setupContent() {
    // Null in all-items mode; it is only read in the branch for specific ids.
    ParcelableUuidIds items = (ParcelableUuidIds) getParcelableArgument("params");

    imageView.setImageResource(R.drawable.i_48_protect_none_green);

    if (getBooleanArgument("unprotectAll", false)) {
      titleView.setTextResource(R.string.unprotect_all_dialog_title);
      descriptionView.setTextResource(R.string.unprotect_all_dialog_description);
    } else {
      titleView.setTextResource(R.string.unprotect_dialog_title);
      // Exactly one id selects the singular body text; any other count, including zero, selects
      // the plural.
      int body = items.getIds().length == 1 ?
          R.string.unprotect_dialog_body_one :
          R.string.unprotect_dialog_body_many;
      descriptionView.setTextResource(body);
    }

    positiveButtonTitle.setTextResource(R.string.unprotect_dialog_button);
    positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.accent));
    negativeButton.setTextResource(R.string.unprotect_dialog_cancel);
  }

  @Override
  public void setupButtons() {
    positiveButtonLayout.setVisibility(View.VISIBLE);
    negativeButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPositiveAction() {
    // Confirmation is ignored while the dialog is not active.
    if (!isActive()) return;

    // The listener is informed before any work is queued.
    forwardToListener(26);

    ParcelableUuidIds items = (ParcelableUuidIds) getParcelableArgument("params");
    performUnprotect(items);

    dismiss();
  }

  @Override
  public void onMiddleAction() {
    // no middle button
  }

  @Override
  public void onNegativeAction() {
    dismiss();
  }

  public final void performUnprotect(ParcelableUuidIds ids) {
    // The all-items path queues an action with no parameters and shows no waiting fragment.
    if (getBooleanArgument("unprotectAll", false)) {
      ActionHelper.enqueueAction(requireContext(), "ACTION_UNPROTECT_ALL");
    } else {
      Bundle args = new Bundle();
      args.putParcelable("EXTRA_PARAMS", ids);
      ActionHelper.enqueueWork(requireContext(), "ACTION_UNLOCK_MEDIA_ITEMS", args);

      // Shown on the parent fragment manager, not this dialog's own, since the dialog is dismissed
      // right after.
      AwaitResultFragment.show(getParentFragmentManager(), ids);
    }
  }

}
