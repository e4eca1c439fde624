package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

/**
 * A drive's page (album) that was just made: the drive screen navigates here once a page or a
 * section is created. It shows the drive's items (MiDriveItemsTabletFragment), whose page list
 * holds the new page; the page's id stays in the arguments under "albumId".
 */
public final class MiDriveAlbumFragment extends PresenterFragment {

    public static Bundle createArgs(long miDriveId, long albumId) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", miDriveId);
        args.putLong("albumId", albumId);
        return args;
    }

    @Override
    public FragmentSpec createPresenter() {
        Bundle args = new Bundle();
        args.putLong("miDriveId", getLongArgument("miDriveId", Long.MIN_VALUE));
        args.putLong("FOCUS_MEDIA_ITEM_ID", Long.MIN_VALUE);
        return new FragmentSpec(MiDriveItemsTabletFragment.class, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mi_drive_album, container, false);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute(ROUTE_FRAGMENT);
        RoutedFragment child = getChildRoute();
        if (child != null) {
            child.setPageStyle(getDataSource());
        }
    }
}
