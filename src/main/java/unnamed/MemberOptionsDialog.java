/*
 * Popup menu of actions for one member record, anchored at a screen rectangle. show packs the
 * rectangle and the record into the fragment arguments, onCreate reads them back, and
 * onViewCreated opens the menu at the anchor. A click only stores the chosen item id and dismisses
 * the menu. The stored id is acted on once the menu reports it was dismissed: it leads to a role
 * change or a removal dialog, or to a confirmation screen when the account needs confirming first.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.brirotix.app.menu.BaseMenuDialog;
import com.brirotix.orbic.R;

public class MemberOptionsDialog extends BaseMenuDialog {
    public Rect anchorRect;
    public SnapshotRecord memberData;
    /**
     * Integer.MIN_VALUE means no item was chosen, so dismissing without a click falls to the
     * default branch.
     */
    public int selectedMenuId = Integer.MIN_VALUE;

    public static void show(FragmentManager fragmentManager, String tag, Rect anchorRect, SnapshotRecord memberData) {
        MemberOptionsDialog dialog = new MemberOptionsDialog();

        // Fragment arguments are kept when the fragment is recreated, so the rectangle and record
        // survive where plain fields would not.
        Bundle args = new Bundle();
        args.putParcelable("KEY_ANCHOR_RECT", anchorRect);
        args.putSerializable("KEY_MEMBER_DATA", memberData);

        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which reads anchorRect.
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();

        anchorRect = (Rect) args.getParcelable("KEY_ANCHOR_RECT");
        memberData = (SnapshotRecord) args.getSerializable("KEY_MEMBER_DATA");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showMenu(anchorRect);
    }

    @Override
    public void onInteractionStateChanged() {
        super.onInteractionStateChanged();

        updateListEnabled();
    }

    private void updateListEnabled() {
        // Rows are enabled or disabled together, and disabled rows are drawn at 40% opacity.
        boolean enabled = !isInteractionDisabled();

        for (int i = 0; i < contentView.getList().getChildCount(); ++i) {
            View view = contentView.getList().getChildAt(i);
            view.setEnabled(enabled);
            view.setAlpha(view.isEnabled() ? 1.f : 0.4f);
        }
    }

    @Override
    public void onItemClick(@NonNull View view) {
        // Clicks while the dialog is not active are ignored and leave selectedMenuId unchanged.
        if (!isActive()) {
            return;
        }

        // The action is deferred to onMenuDismissed, so it runs only after the menu has closed.
        selectedMenuId = view.getId();

        dismiss();
    }

    @Override
    public void onMenuDismissed() {
        switch (selectedMenuId) {
            case R.id.mi_drive_members_menu_item_change_role:
                changeRole();
                break;
            case R.id.mi_drive_members_menu_item_remove:
                removeMember();
                break;
            default:
                // Intentionally ignore
                break;
        }

        // Runs for every outcome, including no selection; allowing state loss lets the dismissal
        // go ahead even after state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.mi_drive_members_list_menu, menu);
    }

    public final void changeRole() {
        if (!isActive()) {
            return;
        }

        // When confirmation is required, both actions open the same selection screen instead of
        // their own dialog.
        if (ConfigManager2.getInstance().isAccountConfirmationRequired()) {
            SelectionUtils.show(getFragmentManager());
        } else {
            MemberRoleDialog.showForMember(getFragmentManager(), memberData);
        }
    }

    private void removeMember() {
        if (!isActive()) {
            return;
        }

        if (ConfigManager2.getInstance().isAccountConfirmationRequired()) {
            SelectionUtils.show(getFragmentManager());
        } else {
            // Passes the record's timestamp, label and key as separate values.
            RemoveMemberDialog.showDialog(getFragmentManager(), memberData.timestamp, memberData.label, memberData.key);
        }
    }
}
