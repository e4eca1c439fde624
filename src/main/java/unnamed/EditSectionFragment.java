/*
 * Hosts one text field in a dialog whose mode, read from the arguments, picks the title, the
 * done-button rule and what submitting sends. onCreate finds the nearest OfflineDriveFragment
 * ancestor as listener, onViewCreated wires the views and seeds the field, and
 * notifyListenersStart keeps the done button and spacer weights in step. Done runs submit and the
 * cross icon runs cancel; each does nothing unless isActive, and both dismiss the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.EditText;
import com.brirotix.ui.components.actionbar.ActionBar;

/**
 * Dialog for naming a section. Mode 1 renames a page through MiDrivePageArgs, and any other mode
 * adds a page through AddMiDrivePageAction. Both read the bundle stored under
 * "actionBuilder".
 */
public final class EditSectionFragment extends BlurDialogFragment {
    public OfflineDriveFragment listener;

    private int getMode() {
        // A missing "mode" argument reads as 0, which takes the add branch in submit and
        // onViewCreated and the empty title in getTitleRes.
        return getIntArgument("mode", 0);
    }

    private void setupActionBar(@NonNull View view) {
        ActionBar actionBar = (ActionBar) ViewUtils.findView(view, R.id.action_bar);
        actionBar.collapse();
        actionBar.setTitle(getTitleRes());

        // The subtitle appears only in mode 2, and only off tablets.
        if (getMode() == 2 && !Utilities.isTabletContext(view.getContext())) {
            actionBar.setSubTitle(FormattedText2.ofResource(R.string.mi_drive_items_add_section_name_subtitle));
        }

        actionBar.setNavigationIcon(R.drawable.i_24_nav_cross);
        actionBar.setNavigationBtnClickListener(this::onCancelClicked);
        actionBar.reset();
    }

    private void onCancelClicked(View view) {
        cancel();
    }

    private void onDoneClicked(View view) {
        submit();
    }

    private void submit() {
        if (!isActive()) {
            return;
        }

        Bundle args = getBundleArgument("actionBuilder");

        if (getMode() == 1) {
            new MiDrivePageArgs(args).setName(editText.getText().toString()).sendChangeNameAction(getContext());
        } else {
            AddMiDrivePageAction actionBuilder = new AddMiDrivePageAction(args).setName(editText.getText().toString());

            // Lets the OfflineDriveFragment found in onCreate adjust the action before postLoad
            // sends it; forwardToListener then passes code 15 on, while cancel passes 16.
            listener.applyFilter(actionBuilder);
            actionBuilder.postLoad(getContext());
            forwardToListener(15);
        }

        // Dismisses in both modes once the action has been sent.
        dismiss();
    }

    /**
     * The mode decides how the bundle is read back: as MiDrivePageArgs for mode 1, or as
     * AddMiDrivePageAction otherwise.
     */
    public static void show30(@NonNull FragmentManager fragmentManager, int mode, @NonNull Bundle args) {
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        arguments.putBundle("actionBuilder", args);

        EditSectionFragment fragment = new EditSectionFragment();
        fragment.setArguments(arguments);
        fragment.show(fragmentManager, null);
    }

    public EditText editText;
    public View doneButton;

    public View topMarginView;
    public View bottomMarginView;

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // In mode 2 done stays enabled even with an empty or blank field; any other mode needs
        // non-blank text.
        doneButton.setEnabled(getMode() == 2 || !StringUtils.isBlank(editText.getText()));

        // With the soft keyboard shown the top and bottom spacers get weights 145 and 100, versus
        // 1 and 1 when it is hidden.
        setViewWeight(topMarginView, isSoftInputShown() ? 145 : 1);
        setViewWeight(bottomMarginView, isSoftInputShown() ? 100 : 1);
    }

    public final @StringRes int getTitleRes() {
        switch (getMode()) {
            case 1:
                return R.string.mi_drive_edit_page_title;
            case 2:
                return R.string.mi_drive_add_page_title;
            default:
                return R.string.empty;
        }
    }

    public final void cancel() {
        if (!isActive()) {
            return;
        }

        dismiss();

        // Rename mode closes silently; any other mode passes code 16 on.
        if (getMode() != 1) {
            forwardToListener(16);
        }
    }

    public final void setViewWeight(@NonNull View view, int weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

        // Writing params only on change keeps setLayoutParams from requesting a new layout every
        // time notifyListenersStart runs.
        if (params.weight != weight) {
            params.weight = weight;
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment parentFragment = getParentFragment();

        // Walks up the parent chain and keeps the first OfflineDriveFragment; if none is found,
        // listener stays null.
        while (parentFragment != null) {
            if (parentFragment instanceof OfflineDriveFragment) {
                listener = (OfflineDriveFragment) parentFragment;
                break;
            }

            parentFragment = parentFragment.getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mi_drive_edit_section, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText = (EditText) ViewUtils.findView(view, R.id.mi_drive_edit_section_input);
        doneButton = ViewUtils.findView(view, R.id.mi_drive_edit_section_done);
        topMarginView = ViewUtils.findView(view, R.id.top_margin);
        bottomMarginView = ViewUtils.findView(view, R.id.bottom_margin);

        // Seeds the field only on first creation, so recreation does not overwrite the field's
        // restored state.
        if (savedInstanceState == null) {
            if (getMode() == 1) {
                MiDrivePageArgs args = new MiDrivePageArgs(getBundleArgument("actionBuilder"));
                editText.setText(args.getName());
            } else {
                AddMiDrivePageAction actionBuilder = new AddMiDrivePageAction(getBundleArgument("actionBuilder"));
                // The hint numbers the new section as the page index plus 2, so page index 0 gives
                // 2.
                editText.setHint(getResources().getString(R.string.mi_drive_pages_section_title, actionBuilder.getPageIndex() + 2));
            }

            // Puts the cursor after any seeded name.
            editText.setSelection(editText.length());
            editText.setImeVisibility(true);
        }

        doneButton.setOnClickListener(this::onDoneClicked);
        editText.addTextChangedListener(new InputTextWatcher(this));

        setupActionBar(view);
    }
}
