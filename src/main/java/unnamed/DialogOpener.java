/*
 * Maps a numeric type code to the dialog shown in the given FragmentManager, and opens the account
 * feedback section in SidebarActivity.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import com.brirotix.app.App;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

public class DialogOpener {
    public static void showDialogForType(int type, final FragmentManager fm) {
        // Codes 4 and 5 share NoticeDialog, 8 shows the not-uploaded dialog with argument 2, and
        // any code not listed, such as 0 or 10, falls to UploadAlertDialog.
        switch (type) {
            case 3:
                new UploadPauseDialog().show(fm, null);
                break;
            case 4:
            case 5:
                new NoticeDialog().show(fm, null);
                break;
            case 6:
                OutOfSpaceDialogFragment.showDialog(fm);
                break;
            case 7:
                new InfoDialog().show(fm, null);
                break;
            case 8:
                NotUploadedDialogFragment2.showNotUploaded(fm, 2);
                break;
            case 9:
                ForceUpdateDialogFragment.showIfNeeded(fm);
                break;
            default:
                new UploadAlertDialog().show(fm, null);
                break;
        }
    }

    public static void openSidebar(RoutedFragment routedFragment) {
        // requireContext throws if the fragment is not attached to a context.
        App.navigateWithMessages(routedFragment.requireContext(), SectionRoutes.AccountRoutes.accountFeedbackRoute(), SidebarActivity.class);
    }
}
