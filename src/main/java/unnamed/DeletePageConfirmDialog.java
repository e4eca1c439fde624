/*
 * Asks for confirmation before deleting a drive page, where the page action is a Bundle passed to
 * showDialog under "actionBuilder". If the preference says not to show the dialog, onCreate
 * applies the action at once and dismisses without animation. Otherwise the positive button sets
 * actionConfirmed, can switch the prompt off for later through the checkbox, and dismisses.
 * applyAction then runs from onAnimationFinished, after the close animation. applyAction works
 * only when the parent fragment is an OfflineDriveFragment: it updates that fragment's move
 * selection and then posts a load of the resulting page args.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

import java.util.Iterator;

public class DeletePageConfirmDialog extends BaseDialog {
    public DialogPreferences settings;
    public boolean actionConfirmed;

    public static void showDialog(androidx.fragment.app.FragmentManager fragmentManager, Bundle actionBuilder) {
        Bundle arguments = new Bundle();
        arguments.putBundle("actionBuilder", actionBuilder);
        DeletePageConfirmDialog deletePageConfirmDialog = new DeletePageConfirmDialog();
        deletePageConfirmDialog.setArguments(arguments);
        deletePageConfirmDialog.show(fragmentManager, null);
    }

    /**
     * Returns null when the dialog is not hosted in an OfflineDriveFragment, which makes
     * applyAction do nothing.
     */
    public final OfflineDriveFragment findParent() {
        if (getParentFragment() instanceof OfflineDriveFragment) {
            return (OfflineDriveFragment) getParentFragment();
        }
        return null;
    }

    private void applyAction() {
        OfflineDriveFragment fragment = findParent();
        if (fragment == null) {
            return;
        }
        DriveArgs parse = new DriveArgs(getBundleArgument("actionBuilder"));
        // Page index 0 retargets the action to another page before it is applied.
        if (parse.getPageIndex() == 0) {
            int index = -1;
            // Pages are scanned in the iteration order of the map's values. index counts every
            // visited entry, so once the loop ends it is the chosen page's position.
            Iterator<PageIndexItem> it = fragment.getPageList().pages.values().iterator();
            PageIndexItem pageIndex = null;
            // pick the first page after the current one that is not marked
            while (true) {
                if (it.hasNext()) {
                    PageIndexItem next = it.next();
                    index++;
                    // index > 0 always skips the first entry, hidden or not. For example, with
                    // pages A, B (hidden), C, the loop skips A and B and picks C with index 2.
                    if (index > 0 && !next.hidden) {
                        pageIndex = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            // If every later page is hidden or there is none, nothing is applied: no selection
            // update and no load.
            if (pageIndex == null) {
                return;
            }
            // A change-name action is sent with the chosen page's title and the original page id.
            // After that, the args are pointed at the chosen page's id and position.
            new MiDrivePageArgs().setName(pageIndex.title).setPageId(parse.getPageId()).sendChangeNameAction(getContext());
            parse.withPageId(pageIndex.id);
            parse.withPageIndex(index);
        }
        fragment.updateMoveSelection(parse);
        parse.postLoad(getContext());
    }

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();
        // actionConfirmed is set only by the positive button, so a negative or outside dismissal
        // ends the animation without applying anything.
        if (isActive() && this.actionConfirmed) {
            applyAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogPreferences dialogPreferences = new DialogPreferences(getContext());
        this.settings = dialogPreferences;
        // When the dialog is switched off, the action is applied without confirmation, and the
        // dialog closes without animation.
        if (!dialogPreferences.isShowDeletePageDialog()) {
            setOpenCloseAnimation(false);
            applyAction();
            dismissAllowingStateLoss();
        }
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
        if (isActive()) {
            // A checked box turns off the dialog for later deletions, before this one is applied.
            if (this.checkBox.isChecked()) {
                this.settings.setShowDeletePageDialog(false);
            }
            this.actionConfirmed = true;
            dismiss();
        }
    }

    @Override
    public void setupButtons() {
        this.hintView.setVisibility(View.VISIBLE);
        this.checkBox.setVisibility(View.VISIBLE);
        this.positiveButtonLayout.setVisibility(View.VISIBLE);
        this.negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(R.drawable.i_48_other_remove_red);
        this.titleView.setTextResource(R.string.mi_drive_delete_page_confirmation_title);
        this.titleView.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
        this.descriptionView.setTextResource(R.string.mi_drive_delete_page_confirmation_text);
        this.hintView.setTextResource(R.string.act_delete_media_items_dialog_hint_text);
        this.hintView.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
        this.checkBox.setText(getString(R.string.act_delete_media_items_dialog_check_box_text));
        this.positiveButtonTitle.setTextResource(R.string.delete_section_dialog_button);
        this.positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.red));
        this.negativeButton.setTextResource(R.string.delete_section_dialog_cancel);
    }
}
