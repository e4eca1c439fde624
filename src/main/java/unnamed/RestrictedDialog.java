package unnamed;

import android.view.View;

import com.brirotix.orbic.R;

/**
 * Tells the user of a restricted (read-only) account that the chosen action can't be taken.
 */
public class RestrictedDialog extends BaseDialog {

    public static void show(androidx.fragment.app.FragmentManager manager) {
        new RestrictedDialog().show(manager, null);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_protect_lock);
        titleView.setTextResource(R.string.restricted_dialog_title);
        descriptionView.setTextResource(R.string.restricted_dialog_message);
        positiveButtonTitle.setTextResource(R.string.restricted_dialog_okay);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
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
