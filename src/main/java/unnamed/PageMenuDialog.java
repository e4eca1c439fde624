package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.app.menu.BaseMenuDialog;
import com.brirotix.orbic.R;

/**
 * A drive page's menu, shown over its header's menu button: rename or delete the page (neither
 * for a locked page, and the first page is never deleted), and, for a page inside another,
 * select items. The drive screen that shows it does the work.
 */
public final class PageMenuDialog extends BaseMenuDialog {

    /** Everything travels in the arguments, so it is still there after recreation. */
    public static void show(FragmentManager fragmentManager, String tag, Rect anchorRect, long driveId,
                            long pageId, String title, int position, boolean multiSelect, boolean locked) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_ANCHOR_RECT", anchorRect);
        args.putLong("KEY_DRIVE_ID", driveId);
        args.putLong("KEY_PAGE_ID", pageId);
        args.putString("KEY_TITLE", title);
        args.putInt("KEY_POSITION", position);
        args.putBoolean("KEY_MULTI_SELECT", multiSelect);
        args.putBoolean("KEY_LOCKED", locked);
        PageMenuDialog dialog = new PageMenuDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMenu(getArguments().getParcelable("KEY_ANCHOR_RECT"));
    }

    @Override
    public void onCreateMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.mi_drive_page_menu, menu);
        Bundle args = getArguments();
        boolean locked = args.getBoolean("KEY_LOCKED");
        menu.findItem(R.id.mi_drive_page_menu_rename).setVisible(!locked);
        menu.findItem(R.id.mi_drive_page_menu_delete).setVisible(!locked && args.getInt("KEY_POSITION") > 0);
        menu.findItem(R.id.mi_drive_page_menu_select).setVisible(args.getBoolean("KEY_MULTI_SELECT"));
    }

    @Override
    public void onItemClick(View item) {
        Fragment screen = getParentFragment();
        Bundle args = getArguments();
        if (screen instanceof OfflineDriveFragment
                && ((OfflineDriveFragment) screen).getMiDriveId() == args.getLong("KEY_DRIVE_ID")) {
            OfflineDriveFragment drive = (OfflineDriveFragment) screen;
            long pageId = args.getLong("KEY_PAGE_ID");
            if (item.getId() == R.id.mi_drive_page_menu_rename) {
                drive.showEditPageDialog(pageId, args.getString("KEY_TITLE"));
            } else if (item.getId() == R.id.mi_drive_page_menu_delete) {
                // The delete dialog takes the page's place: the first page (0) hands its name on.
                drive.showDeletePageDialog(pageId, args.getInt("KEY_POSITION"));
            } else if (item.getId() == R.id.mi_drive_page_menu_select) {
                drive.enterSelectionMode();
            }
        }
        dismiss();
    }
}
