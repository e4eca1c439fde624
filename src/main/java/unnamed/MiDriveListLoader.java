/*
 * Loads, on a background thread, the list of drives shown to the user into an ItemSnapshot. Each
 * drive comes with its cover media, decorated cover items and members, and the snapshot also
 * carries one pending suggestion. The constructor registers content URIs, and onUriChanged turns
 * their changes into change-flag bits; setFilter and sync-state callbacks add their own bits.
 * loadInBackground reuses the previous snapshot's lists when no data-affecting bit is set.
 * Otherwise it runs five load steps in a fixed order, since later steps read what loadDrives
 * builds. onStartLoading queues scheduler work and a refresh task, and onStopLoading undoes both.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;
import com.brirotix.sync.contract.SuggestionUris;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MiDriveListLoader extends AsyncItemLoader<ItemSnapshot> implements EventSubscriber, DriveListLoader {

    public final RequestScheduler scheduler = RequestScheduler.getInstance();
    /**
     * When false, drives that still carry an invite key are filtered out, and no type-4 scheduler
     * work is queued or counted.
     */
    public final boolean includeInvites;

    /**
     * Holds the subscriptions from loadItems and loadMembers; they are disposed in onStopLoading.
     */
    public Subscriptions disposables = new Subscriptions();
    /**
     * Chooses the owner condition in loadDrives; changing it through setFilter forces a full
     * reload.
     */
    public MiDriveFilter filter = MiDriveFilter.ALL;

    public MiDriveListLoader(Context context, boolean includeInvites) {
        super(context);
        this.includeInvites = includeInvites;

        addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        addUri(SuggestionUris.contentUri());
    }

    @Override
    public void setFilter(MiDriveFilter filter) {
        this.filter = filter;
        // Bit 64 is one of the bits that defeats snapshot reuse in loadInBackground, so the new
        // filter takes effect on the next load.
        onChangeFlags(64);
    }

    @Override
    public void onSyncStateChanged() {
        // Bit 16 is not in the reuse test, so a sync-state change alone carries the previous lists
        // over instead of querying again.
        onChangeFlags(16);
    }

    @Override
    public void onUriChanged(Uri uri) {
        // Drives map to 2, members to 4, drive items to 8 and suggestions to 32; any other URI,
        // such as the media items one, goes to the base class handling.
        if (ProviderContract.MiDrivesContract.matchesUri(uri)) onChangeFlags(2);
        else if (ProviderContract.MiDriveMembersContract.matchesUri(uri)) onChangeFlags(4);
        else if (ProviderContract.MiDriveItemsContract.matchesUri(uri)) onChangeFlags(8);
        else if (SuggestionUris.isContentUri(uri)) onChangeFlags(32);
        else super.onUriChanged(uri);
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // Type-1 scheduler work is set up on every start, but type-4 work only when invites are
        // included, matching the test in onResultReceived.
        scheduler.retryType1(false);
        scheduler.enqueueType1(this);
        if (includeInvites) {
            scheduler.enqueueType4(this);
            scheduler.retryType4(false);
        }
        scheduler.registerListener(this);
        Analytics.getInstance(getContext()).getSyncManager().submitAsync(new RefreshTask());
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        // Drops pending subscriptions and scheduler entries tagged with this loader, then stops
        // listening, undoing what onStartLoading set up.
        disposables.dispose();
        scheduler.removeByTag(this);
        scheduler.unregisterListener(this);
    }

    @Override
    public void onResultReceived(ItemSnapshot data) {
        // && binds tighter than ||, so type-4 activity counts only when includeInvites is true;
        // for example, type-1 inactive, invites off and type-4 active gives false.
        data.complete = scheduler.isType1Active()
                || includeInvites && scheduler.isType4Active();
    }

    @Override
    public ItemSnapshot loadInBackground(ItemSnapshot oldData, int changeFlags) {
        final ItemSnapshot data = new ItemSnapshot();

        // Reuse the previous result unless drives, members, drive items, suggestions or the filter changed
        if (oldData != null && (changeFlags & 2) == 0 && (changeFlags & 4) == 0
                && (changeFlags & 8) == 0 && (changeFlags & 0x20) == 0
                && (changeFlags & 0x40) == 0) {
            // Only these four fields are carried over; everything else on the new snapshot keeps
            // its default.
            data.items = oldData.items;
            data.itemsById = oldData.itemsById;
            data.current = oldData.current;
            data.loaded = oldData.loaded;
            return data;
        }

        StepTimer timer = new StepTimer("MiDriveListLoader", "load");

        // Order matters: covers, items and members find drives through data.items or
        // data.itemsById, which only loadDrives fills.
        loadDrives(data);
        timer.step("midrives");

        loadCovers(data);
        timer.step("covers");

        loadItems(data);
        timer.step("items");

        loadMembers(data);
        timer.step("members");

        loadSuggestions(data);
        timer.step("suggestions");

        timer.finish();
        return data;
    }

    public final void loadDrives(ItemSnapshot data) {
        QueryBuilder2 queryBuilder = new QueryBuilder2().setUri(ProviderContract.MiDrivesContract.CONTENT_URI);

        // Drives created by the current user carry owner id -1
        switch (filter) {
            case ALL:
                break;
            case CREATED_BY_ME:
                queryBuilder = queryBuilder.whereEquals("mi_drive_owner_id", -1L);
                break;
            case SHARED_WITH_ME:
                queryBuilder = queryBuilder.whereNotEquals("mi_drive_owner_id", -1L);
                break;
        }

        // Without invites, only rows with a null invite key remain.
        if (!includeInvites) queryBuilder.whereNull("mi_drive_invite_key");

        // IS NULL gives 0 for rows with an invite key and 1 for the rest, so ascending order puts
        // pending invites first, then drives by localized name.
        final Cursor cursor = queryBuilder
                .orderBy("mi_drive_invite_key IS NULL ASC, mi_drive_name COLLATE LOCALIZED ASC")
                .query(getContext().getContentResolver(), MediaItem7.DRIVE_PROJECTION);

        try {
            data.items = new ArrayList<>(cursor.getCount());
            data.itemsById = new HashMap<>(cursor.getCount());

            while (cursor.moveToNext()) {
                MediaItem7 drive = MediaItem7.fromDriveCursor(cursor);
                data.items.add(drive);
                // Once any drive reports hasNoOwner, loaded stays true for the remaining rows.
                if (!data.loaded) data.loaded = drive.hasNoOwner();
                data.itemsById.put(drive.getItemId(), drive);
            }
        } finally {
            cursor.close();
        }
    }

    public final void loadCovers(ItemSnapshot data) {
        final Uri itemsUri = ProviderContract.MiDriveItemsContract.CONTENT_URI;

        // Runs one query per drive, appending up to ten non-deleted items to that drive's child
        // media list.
        for (MediaItem7 i : data.items) {
            final ArrayList<MediaItem2> items = i.getChildMedia();

            // Rows sort by position, with ties broken by ENCODED_ON and then MODIFIED_ON.
            final Cursor cursor = new QueryBuilder(getContext(), itemsUri)
                    .where(MiDriveItemsTable.MI_DRIVE_ID.equal(i.getItemId())
                            .and(MiDriveItemsTable.DELETED_AT.isNull()))
                    .orderBy(new OrderByClause(MiDriveItemsTable.POSITION).ascending(),
                            new OrderByClause(FileIdColumn.ENCODED_ON).ascending(),
                            new OrderByClause(FileIdColumn.MODIFIED_ON).ascending())
                    .limit(10)
                    .query(MediaItem2.PROJECTION);

            try {
                while (cursor.moveToNext()) {
                    items.add(MediaItem2.readFromCursor(cursor, -1));
                }
            } finally {
                cursor.close();
            }
        }
    }

    public final void loadItems(ItemSnapshot data) {
        // Selects visible rows that have a cover item, joined with their cover, and passes each
        // one to decorateItem; the subscription is kept so onStopLoading can dispose it.
        disposables.add(ColumnSet.query(Analytics.getInstance(getContext()).getSyncManager().getCurrentDatabase())
                .join(ColumnSet.cover())
                .where(Analytics.getInstance(getContext()).getSyncManager().getVisibilityCondition().and(ColumnSet.COVER_ITEM_ID.isNotNull()))
                .orderBy(ColumnSet.defaultOrder())
                .select(new MediaItemRecord2(SortCriteria.combine(ColumnSet.ID, MediaItem2.COLUMNS)))
                .map(i -> decorateItem(data, i))
                .subscribe());
    }

    public static MediaItemRecord2 decorateItem(ItemSnapshot data, MediaItemRecord2 i) throws Exception {
        MediaItem2 item = new MediaItem2(i);

        // The row ID is looked up among the loaded drives; a row with no matching drive is
        // returned untouched.
        MediaItem7 drive = data.itemsById.get(i.getLong(ColumnSet.ID));

        if (drive != null) {
            // Bounds come from the drive's raw data; when parsing yields null, the item gets no
            // bounds but is still set as the drive's context media.
            BoundsRect b = BoundsRect.parse(drive.getRawData());
            if (b != null) item.setBounds(new Rect(b.left, b.top, b.right, b.bottom));
            drive.setContextMedia(item);
        }

        return i;
    }

    public final void loadMembers(ItemSnapshot data) {
        // With no drives there are no ids for the IN condition, so the query is skipped.
        if (data.itemsById.size() == 0) return;

        final Uri uri = ProviderContract.MiDriveMembersContract.CONTENT_URI;

        // Members arrive ordered by role and then by localized display name, and appendItem keeps
        // that order within each drive.
        disposables.add(new QueryBuilder(getContext(), uri)
                .where(MemberTable.miDriveId.in(data.itemsById.keySet()))
                .orderBy(new OrderByClause(MemberTable.role).ascending(),
                        new OrderByClause(MemberTable.displayName).collateLocalized())
                .select(new DriveMemberRecord(DriveMember.columns))
                .forEach(m -> appendItem(data, m)));
    }

    public static void appendItem(ItemSnapshot data, DriveMemberRecord cr) throws Exception {
        final MediaItem7 drive = data.itemsById.get(cr.getMiDriveId());

        // Members whose drive is not in the snapshot are dropped.
        if (drive == null) return;

        drive.getSubItems().add(new DriveMember(cr));
    }

    public final void loadSuggestions(ItemSnapshot data) {
        final Context context = getContext();
        // When suggestions are disabled, current is cleared and no query runs.
        if (new SuggestionStore(context).isDisabled()) {
            data.current = null;
            return;
        }

        // Takes the first suggestion in state 4, turns it into a drive through
        // loadDriveWithMembers, and blocks this background load until that finishes.
        data.current = new QueryBuilder(context, SuggestionUris.contentUri())
                .where(DriveSuggestionsSchema.stateColumn.equal(4))
                .limit(1)
                .select(new DownloadItem(DriveSuggestionsSchema.getTable().getColumns()))
                .map(item -> loadDriveWithMembers(context, item))
                .y()
                .blockingGet();
    }

    /**
     * Builds a drive from the suggestion and attaches the media listed by getChunkSizes.
     * getChunkSizes holds the server's file ids; the items in the cloud and wanted there (state bits 1 and 2) are kept.
     */
    public static MediaItem7 loadDriveWithMembers(Context context, DownloadItem item) throws Exception {
        final long[] mediaItems = item.getChunkSizes();
        final List<MediaItem2> contextMedia = new QueryBuilder(context, ProviderContract.MediaItemsContract.CONTENT_URI)
                .where(FileIdColumn.CLOUD_ID.in(mediaItems)
                    .and(FileIdColumn.STATE.hasMaskedFlags(3, 0)))
                .select(new MediaItemRecord2(FileIdColumn.getTable().getColumns()))
                .map(MediaItem2::new)
                .toList()
                .blockingGet();

        // The drive is built from the suggestion itself, and the matched media are appended to its
        // child media.
        MediaItem7 drive = MediaItem7.fromLocation(item);
        drive.getChildMedia().addAll(contextMedia);

        return drive;
    }
}
