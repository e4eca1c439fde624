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
import com.brirotix.ui.sidebar.SectionRoutes;

/**
 * The collections lists' menu of the protected collection's row, shown over the row's menu
 * button: open the protected items (behind the security code check) or the forgotten-code help.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** The anchor travels in the arguments, so it is still there after recreation. */
    public static void show(FragmentManager fragmentManager, String tag, Rect anchorRect) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_ANCHOR_RECT", anchorRect);
        ProtectedMenuDialog dialog = new ProtectedMenuDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    public static final class ProtectedMenuDialog extends BaseMenuDialog {
        /** The chosen item's id, run once the menu has closed. */
        public int selectedMenuId;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            showMenu(getArguments().getParcelable("KEY_ANCHOR_RECT"));
        }

        @Override
        public void onCreateMenu(MenuInflater inflater, Menu menu) {
            inflater.inflate(R.menu.protected_collection_menu, menu);
        }

        @Override
        public void onItemClick(View item) {
            selectedMenuId = item.getId();
            dismiss();
        }

        @Override
        public void onMenuDismissed() {
            Fragment screen = getParentFragment();
            if (!(screen instanceof RoutedFragment)) {
                return;
            }
            if (selectedMenuId == R.id.protected_collection_menu_item_open) {
                ((RoutedFragment) screen).navigateToRoute(SectionRoutes.CollectionsRoutes.collectionMusicRoute());
            } else if (selectedMenuId == R.id.protected_collection_menu_item_forgot_code) {
                ((RoutedFragment) screen).navigateToRoute(SectionRoutes.CollectionsRoutes.collectionSectionRoute()
                        .append(new FragmentSpec(ForgotCodeFragment.class)));
            }
        }
    }
}
