package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.loader.content.Loader;

import com.brirotix.provider.ProviderContract.MiDriveMembersContract;
import com.brirotix.provider.ProviderContract.MiDrivesContract;

import java.util.ArrayList;
import java.util.Date;

/**
 * Base of the drive screens. The drive is the one named by the ARG_MI_DRIVE_ID argument; its
 * loaded state arrives through onStateChanged, and the drive's name, the user's ownership and
 * whether the user may edit it are read from that state.
 */
public abstract class MiDriveBaseFragment extends RoutedFragment {
    public static final String ARG_MI_DRIVE_ID = "ARG_MI_DRIVE_ID";
    /** Access levels of the user on the drive: the owner, and a member who may edit. */
    public static final int LEVEL_OWNER = 0;
    public static final int LEVEL_EDITOR = 1;

    /** Null until the drive's state has been loaded. */
    public PeriodRecord currentState;

    public long getDriveId() {
        return getLongArgument(ARG_MI_DRIVE_ID, 0L);
    }

    public PeriodRecord getCurrentState() {
        return currentState;
    }

    /** Starts the drive's loader (StateLoader), whose every load reaches onStateChanged. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().e(com.brirotix.orbic.R.id.loader_mi_drive_summary, null, new FragmentLoaderManager.Callbacks<PeriodRecord>() {
            @Override
            public Loader<PeriodRecord> onCreateLoader(int id, Bundle args) {
                StateLoader loader = new StateLoader(getContext(), getDriveId());
                loader.tagsState = MiDriveBaseFragment.this::getSavedState;
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<PeriodRecord> loader, PeriodRecord state) {
                if (state != null && getView() != null) {
                    onStateChanged(state);
                }
            }

            @Override
            public void onLoaderReset(Loader<PeriodRecord> loader) {
            }
        });
    }

    /**
     * Keeps the newly loaded state and brings the views up to it (what the user may edit is
     * enabled); subclasses bind their views after calling this.
     */
    public void onStateChanged(PeriodRecord state) {
        currentState = state;
        refreshViews();
    }

    /** The tags that an editor handed back, which the loaded state shows in place of the stored ones; none here. */
    public Bundle getSavedState() {
        return null;
    }

    public String getDriveName() {
        return currentState == null || currentState.account == null ? null : currentState.account.getTitle();
    }

    public boolean isDriveOwner() {
        return currentState != null && currentState.level == LEVEL_OWNER;
    }

    /** Read-only until the state is loaded, and for every level below an editor's. */
    public boolean isReadOnly() {
        return currentState == null || (currentState.level != LEVEL_OWNER && currentState.level != LEVEL_EDITOR);
    }

    /** Runs the action only while the screen is active and the user may edit the drive. */
    public void runIfAllowed(Runnable action) {
        if (isActive() && !isReadOnly()) {
            action.run();
        }
    }

    /** Hides the keyboard, and the field that it served gives up the focus (the settings' name is sent as it does). */
    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            if (view.findFocus() != null) {
                view.findFocus().clearFocus();
            }
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The drive as its settings show it: its row and cover, its members (the user's own row, user
     * id -1, gives the level), the auto-add rule's dates and its wanted tags. Null once the drive
     * is gone.
     */
    public static class StateLoader extends AsyncItemLoader<PeriodRecord> {
        public final long driveId;
        /** The settings' picked tags (EditTagsFragment's state), until they are stored. */
        public java.util.function.Supplier<Bundle> tagsState = () -> null;

        public StateLoader(Context context, long driveId) {
            super(context);
            this.driveId = driveId;
            addUri(MiDrivesContract.CONTENT_URI);
            addUri(MiDriveMembersContract.CONTENT_URI);
            addUri(DriveTagUris.getTagsUri());
        }

        @Override
        public PeriodRecord loadInBackground(PeriodRecord last, int flags) {
            PeriodRecord state = new PeriodRecord();
            SQLiteDatabase db = Analytics.getInstance(getContext()).getSyncManager().getCurrentDatabase();
            String[] id = {String.valueOf(driveId)};
            try (Cursor row = new QueryBuilder2().setUri(MiDrivesContract.buildItemUri(driveId)).query(getContext().getContentResolver(), MediaItem7.DRIVE_PROJECTION);
                 Cursor rule = db.rawQuery("select " + ColumnSet.START_DATE.getName() + ", " + ColumnSet.END_DATE.getName() + " from mi_drives where mi_drive_id=?", id)) {
                if (!row.moveToNext() || !rule.moveToNext()) {
                    return null;
                }
                state.account = MediaItem7.fromDriveCursor(row);
                state.startDate = rule.isNull(0) ? null : new Date(rule.getLong(0));
                state.endDate = rule.isNull(1) ? null : new Date(rule.getLong(1));
            }
            for (MediaItem2 cover : ColumnSet.query(db).join(ColumnSet.cover()).where(ColumnSet.ID.equal(driveId).and(ColumnSet.COVER_ITEM_ID.isNotNull()))
                    .select(new MediaItemRecord2(MediaItem2.COLUMNS)).map(MediaItem2::new).collect()) {
                state.account.setContextMedia(cover);
            }
            state.entries = new ArrayList<>();
            try (Cursor tags = db.rawQuery("select id, name from mi_drive_tags where mi_drive_id=? and flags&? order by name", new String[]{id[0], String.valueOf(DriveTagFlags.WANTED)})) {
                while (tags.moveToNext()) {
                    state.entries.add(new AlbumItem2(tags.getLong(0), tags.getString(1), 0, 0));
                }
            }
            Bundle picked = tagsState.get();
            if (picked != null && picked.getStringArray("selectedTagsValues") != null) {
                state.entries.clear();
                for (String name : picked.getStringArray("selectedTagsValues")) {
                    state.entries.add(new AlbumItem2(-1, name, 0, 0));
                }
            }
            state.level = -1;
            state.attachments = new QueryBuilder(getContext(), MiDrivesContract.buildMembersUri(driveId))
                    .orderBy(new OrderByClause(MemberTable.role).ascending(), new OrderByClause(MemberTable.displayName).collateLocalized())
                    .select(new DriveMemberRecord(DriveMember.columns)).map(DriveMember::new).toList().blockingGet();
            for (DriveMember member : state.attachments) {
                if (member.getUserId() != null && member.getUserId() == -1L) {
                    state.level = member.getRole();
                }
            }
            return state;
        }
    }
}
