/*
 * Confirmation dialog for removing collection items. showDialog packs the action builder into the
 * fragment arguments and onCreate rebuilds it. setupContent picks singular or plural wording from
 * the builder's item count, and the positive button runs the builder's action and then dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

public class DeleteCollectionDialog extends BaseDialog {
    private static final String ARG_ACTION_BUILDER = "ARG_ACTION_BUILDER";
    public ConfigBuilder actionBuilder;

    public static void showDialog(androidx.fragment.app.FragmentManager fm, ConfigBuilder actionBuilder) {
        Bundle b = new Bundle();
        // Passed as a bundle so the builder can be rebuilt in onCreate when the fragment is
        // recreated.
        b.putBundle(ARG_ACTION_BUILDER, actionBuilder.toBundle());

        DeleteCollectionDialog dialog = new DeleteCollectionDialog();
        dialog.setArguments(b);
        dialog.show(fm, null);
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        // A click that arrives after the dialog has paused is ignored.
        if (!isResumed()) {
            return;
        }

        actionBuilder.show(getContext());
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBuilder = new ConfigBuilder(getBundleArgument(ARG_ACTION_BUILDER));
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupContent() {
        int itemsCount = actionBuilder.getItems().length;

        titleView.setTextResource(R.string.collection_confirm_remove);
        // Exactly one item selects the singular text; zero or several select the plural text.
        descriptionView.setTextResource(itemsCount == 1 ? R.string.collection_edit_mode_confirm_delete_single : R.string.collection_edit_mode_confirm_delete_multiple);

        positiveButtonTitle.setTextResource(R.string.delete_collection_dialog_button);
        negativeButton.setTextResource(R.string.delete_collection_dialog_cancel);
    }
}
