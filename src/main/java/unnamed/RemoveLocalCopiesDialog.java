/*
 * Asks before starting a media delete described by a bundled request, with a checkbox that makes
 * the answer permanent. showDialog stores the item count and the request bundle as arguments.
 * onCreate reads the remembered answer and, for 1 or 2, acts on it at once and dismisses without
 * animation. Otherwise singular or plural texts are shown, the button labels follow the checkbox,
 * and each button may save its answer before dismissing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public final class RemoveLocalCopiesDialog extends BaseDialog {

	/**
	 * Created in onCreate, so the button handlers depend on onCreate having run first.
	 */
	public DialogPreferences prefs;

	public static void showDialog(@NonNull FragmentManager fm, int count, Bundle actionBuilder) {
		Bundle bundle = new Bundle();
		bundle.putInt("count", count);
		bundle.putBundle("actionBuilder", actionBuilder);

		RemoveLocalCopiesDialog dialog = new RemoveLocalCopiesDialog();
		dialog.setArguments(bundle);
		dialog.show(fm, null);
	}

	@Override
	public void setupContent() {
		// Exactly 1 selects the singular texts; 0, a missing argument (default 0) and any larger
		// count select the plural ones.
		int count = getIntArgument("count", 0);
		imageView.setImageResource(R.drawable.i_48_devices_none_red);
		titleView.setText(count == 1
				? FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_title_one)
				: FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_title_many));
		titleView.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
		descriptionView.setText(count == 1
				? FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_body_one)
				: FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_body_many));
		hintView.setText(FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_hint));
		hintView.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
		checkBox.setText(R.string.protect_remove_local_copies_dialog_check);
		checkBox.setOnCheckedChangeListener(this::onCheckChanged);
		positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
	}

	@Override
	public void setupButtons() {
		hintView.setVisibility(View.VISIBLE);
		checkBox.setVisibility(View.VISIBLE);
		positiveButtonLayout.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Only invalidates; the labels that depend on the checkbox are set in notifyListenersStart.
	 */
	public final void onCheckChanged(CompoundButton button, boolean checked) {
		invalidate();
	}

	@Override
	public void notifyListenersStart() {
		super.notifyListenersStart();
		positiveButtonTitle.setText(checkBox.isChecked()
				? FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_button_checked)
				: FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_button));
		negativeButton.setText(checkBox.isChecked()
				? FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_cancel)
				: FormattedText2.ofResource(R.string.protect_remove_local_copies_dialog_not_now));
	}

	@Override
	public void onPositiveAction() {
		if (!isActive()) return;

		if (checkBox.isChecked()) {
			// 1: always proceed without asking
			prefs.setProtectRemoveLocalCopiesDialogAction(1);
		}

		// The delete starts before dismiss(), which rebuilds a DeleteMediaItemsBuilder from the
		// same bundle to count its item ids.
		startAction(getBundleArgument("actionBuilder"));
		dismiss();
	}

	@Override
	public void onMiddleAction() {
		// nothing
	}

	@Override
	public void onNegativeAction() {
		if (!isActive()) return;

		if (checkBox.isChecked()) {
			// 2: always cancel without asking
			prefs.setProtectRemoveLocalCopiesDialogAction(2);
		}

		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.prefs = new DialogPreferences(getContext());
		// 1 and 2 are the values the two buttons store; any other value lets the dialog show
		// normally.
		int fixedAction = prefs.getProtectRemoveLocalCopiesDialogAction();
		if (fixedAction == 1) {
			startAction(getBundleArgument("actionBuilder"));
			setOpenCloseAnimation(false);
			dismiss();
		} else if (fixedAction == 2) {
			setOpenCloseAnimation(false);
			dismiss();
		}
	}

	public final void startAction(Bundle actionBuilder) {
		new DeleteMediaItemsBuilder(actionBuilder)
				.startDelete(getContext());
	}

	@Override
	public void dismiss() {
		// Reached from both buttons and from the remembered-answer path in onCreate. The offline
		// dialog receives the number of ids in the delete request, for example 3 for three items.
		if (isActivityStarted()) {
			DeleteMediaItemsBuilder builder = new DeleteMediaItemsBuilder(getBundleArgument("actionBuilder"));
			OfflineDialogFragment.show(getFragmentManager(), builder.getMediaItemIds().length);
		}
		super.dismiss();
	}
}
