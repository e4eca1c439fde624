package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;
import com.brirotix.ui.listview.ListView;

import java.util.List;

/**
 * The members of one drive (the "miDriveId" argument), as MembersAdapter shows them: owners
 * first, then by name. The user's own member row (user id -1) gives the view mode, the user's
 * role in the drive, which decides whose rows offer the member menu. The add button hands on to
 * the screen's onAddMembersClicked.
 */
public abstract class MiDriveMembersFragment2 extends BaseFragment5 implements LoaderManager.LoaderCallbacks<MediaItem7> {
    /** Contributor: the role that may act on no other member. */
    public static final int ROLE_CONTRIBUTOR = 2;

    public ListViewController<Iterable<DriveMember>> listController;
    public View offlineBar;
    /** The drive with its members, as last loaded; null until then or when the drive is gone. */
    public MediaItem7 drive;

    public long getMiDriveId() {
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    /** The user's role in the drive: 0 owner, 1 co-owner, 2 contributor (also before the load). */
    public int getViewMode() {
        if (drive != null) {
            for (DriveMember member : drive.getSubItems()) {
                if (member.getUserId() != null && member.getUserId() == -1L) {
                    return member.getRole();
                }
            }
        }
        return ROLE_CONTRIBUTOR;
    }

    /** Whether the bar that tells of a missing connection shows while offline. */
    public boolean showOfflineBar() {
        return false;
    }

    public abstract void onAddMembersClicked();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.midrive_members, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = view.findViewById(R.id.list);
        ListLayoutBuilder<DriveMember> builder = new ListLayoutBuilder<>(new MembersAdapter(this));
        final int rowHeight = getResources().getDimensionPixelSize(R.dimen.drive_contact_height);
        builder.setItemSizer(new ListLayoutBuilder.ItemSizer<DriveMember>() {
            @Override
            public int getHeight(LayoutState layoutState, DriveMember item, int position) {
                return rowHeight;
            }

            @Override
            public int getWidth(LayoutState layoutState, DriveMember item, int position) {
                return layoutState.config.width;
            }
        });
        listController = list.attachLayoutBuilder(builder);
        offlineBar = view.findViewById(R.id.mi_drive_items_offline_bar);
        view.findViewById(R.id.action_add_members).setOnClickListener(v -> onAddMembersClicked());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<MediaItem7> onCreateLoader(int id, Bundle args) {
        return new MembersLoader(getActivity(), getMiDriveId());
    }

    @Override
    public void onLoadFinished(Loader<MediaItem7> loader, MediaItem7 data) {
        drive = data;
        if (listController != null) {
            listController.addItem(data != null ? data.getSubItems() : null);
            // The view mode may have changed with the load: the rows bind again.
            listController.clearAdapter();
        }
        if (offlineBar != null) {
            offlineBar.setVisibility(showOfflineBar() && !Utilities.isNetworkConnected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<MediaItem7> loader) {
        drive = null;
    }

    /** The screen's title; the screens set theirs over the cleared bar. */
    public void updateTitle() {
        refreshActionBar();
    }

    @Override
    public void setupActionBar() {
        updateTitle();
    }

    /**
     * The member menu (change role, remove) beside the row's more button, for the member with
     * the drive's name and the user's own role.
     */
    public void showMenu(View anchor, DriveMember member) {
        if (!isActive() || member == null) {
            return;
        }
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        String driveName = drive != null ? drive.getTitle() : null;
        MemberOptionsDialog.show(getFragmentManager(), "MemberOptionsDialog", anchorRect,
                new SnapshotRecord(member, driveName, getViewMode()));
    }

    /** Reads the drive and its members again whenever either changes. */
    public static final class MembersLoader extends AsyncItemLoader<MediaItem7> {
        public final long driveId;

        public MembersLoader(Context context, long driveId) {
            super(context);
            this.driveId = driveId;
            addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
            addUri(ProviderContract.MiDriveMembersContract.CONTENT_URI);
        }

        @Override
        public MediaItem7 loadInBackground(MediaItem7 previous, int stateFlags) {
            MediaItem7 drive = null;
            Cursor cursor = new QueryBuilder2()
                    .setUri(ProviderContract.MiDrivesContract.buildItemUri(driveId))
                    .query(getContext().getContentResolver(), MediaItem7.DRIVE_PROJECTION);
            try {
                if (cursor.moveToNext()) {
                    drive = MediaItem7.fromDriveCursor(cursor);
                }
            } finally {
                cursor.close();
            }
            if (drive != null) {
                List<DriveMember> members = new QueryBuilder(getContext(),
                        ProviderContract.MiDrivesContract.buildMembersUri(driveId))
                        .orderBy(new OrderByClause(MemberTable.role).ascending(),
                                new OrderByClause(MemberTable.displayName).collateLocalized())
                        .select(new DriveMemberRecord(DriveMember.columns))
                        .map(DriveMember::new)
                        .toList()
                        .blockingGet();
                drive.getSubItems().addAll(members);
            }
            return drive;
        }
    }
}
