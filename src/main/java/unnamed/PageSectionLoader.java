/*
 * Loads in the background the sections (pages) of one drive, keyed by page id and ordered by
 * position. Each section carries a title and a cover file id taken from a correlated subquery over
 * the drive's items. loadInBackground then reads the section count from the drives table and calls
 * persistSections. That call reads grouped item rows and writes flag values into the matching
 * items by media type. loadSections hooks the loader into a fragment's LoaderManager and hands
 * each result to a consumer.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public class PageSectionLoader extends AsyncItemLoader<ViewState> {
    /**
     * Every query in the loader is filtered to this drive.
     */
    public final long driveId;
    public final TipPreferences sectionStore;

    /**
     * The options argument is ignored.
     */
    public PageSectionLoader(Context context, long driveId, SectionLoaderOptions options) {
        this(context, driveId);
    }

    public PageSectionLoader(Context context, long driveId) {
        super(context);
        this.driveId = driveId;
        sectionStore = new TipPreferences(context);
        // Registers the three content URIs whose tables the loader reads.
        addUri(ProviderContract.MiDrivePagesContract.CONTENT_URI);
        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    /**
     * Position is zero-based but titles are one-based: an untitled page at index 0 gets the
     * resource string formatted with 1.
     */
    public static FormattedText2 sectionTitle(String title, int index) {
        return StringUtils.isEmpty(title)
                ? FormattedText2.ofResource(R.string.mi_drive_pages_section_title, index + 1)
                : FormattedText2.ofFormat(title);
    }

    /**
     * Uses a fixed loader id. Each finished ViewState goes to the consumer, and a reset does
     * nothing.
     */
    public static void loadSections(androidx.fragment.app.AppFragment fragment, long driveId, Consumer2<ViewState> consumer) {
        fragment.getLoaderManager().e(R.id.loader_rearrange_sections, null, new LoaderManager.LoaderCallbacks<ViewState>() {
            @Override
            public Loader<ViewState> onCreateLoader(int id, Bundle args) {
                return new PageSectionLoader(fragment.getContext(), driveId, null);
            }

            @Override
            public void onLoadFinished(Loader<ViewState> loader, ViewState data) {
                consumer.accept(data);
            }

            @Override
            public void onLoaderReset(Loader<ViewState> loader) {
            }
        });
    }

    /**
     * Media type 1 fills primary and 2 fills secondary. Other types, and rows whose page id is not
     * in items, are ignored, so items must be loaded first.
     */
    public static void storeSectionFlag(Column column, ViewState newState, BaseQuery row) throws Exception {
        long primaryItemId = row.getLong(MiDriveItemsTable.PAGE_ID); // the page that holds the item
        int sectionType = row.getInt(FileIdColumn.MEDIA_TYPE);
        int flags = row.getInt(column);
        Item item = newState.items.get(primaryItemId);

        if (item != null) {
            switch (sectionType) {
                case 1: {
                    item.primary = flags;
                    break;
                }
                case 2: {
                    item.secondary = flags;
                    break;
                }
            }
        }
    }

    public static Item readSection(Column column, BaseQuery row) throws Exception {
        long itemId = row.getLong(MiDrivePagesTable.ID);
        // The page position serves as the index for sectionTitle, so an unnamed page at position 2
        // is titled with 3.
        int kind = row.getInt(MiDrivePagesTable.POSITION);
        String sectionTitle = row.getString(MiDrivePagesTable.NAME);
        // Nullable because the coalesce yields null when a page has no matching items.
        Long fileId = row.getNullableLong(column);

        return new Item(itemId, kind, sectionTitle(sectionTitle, kind), fileId);
    }

    public static ItemMap collectSection(ItemMap map, Item item) throws Exception {
        // A duplicate id replaces the earlier item.
        map.put(item.id, item);
        return map;
    }

    public static Integer readSectionCount(BaseQuery row) throws Exception {
        return row.getInt(ColumnSet.COLUMNS_COUNT);
    }

    @Override
    public ViewState loadInBackground(ViewState oldState, int flags) {
        ViewState newState = new ViewState();
        // file id of the section's own entry, else of its first item in order
        SelectQuery sectionQuery = MiDriveItemsTable.query(null).from(MiDriveItemsTable.table());
        SqlExpression driveColumn = MiDriveItemsTable.MI_DRIVE_ID;
        SqlExpression sectionCondition = driveColumn.equal(driveId).and(MiDriveItemsTable.PAGE_ID.equal(MiDrivePagesTable.ID));
        SqlExpression status = FileIdColumn.STATE;
        // Items whose state equals this value are left out of both subqueries.
        long excludedStatus = 10;
        SelectQuery filteredSectionQuery = sectionQuery.where(sectionCondition.and(status.notEqual(excludedStatus)));
        Column fileIdColumn = MiDriveItemsTable.MEDIA_ITEM_ID;
        // Correlated to the outer page row through PAGE_ID = MiDrivePagesTable.ID.
        SqlExpression sectionFile = filteredSectionQuery.parenthesize(fileIdColumn);
        SelectQuery itemQuery = MiDriveItemsTable.query(null).from(MiDriveItemsTable.table());
        SqlExpression driveCondition = driveColumn.equal(driveId);
        SqlExpression itemIdColumn = MiDriveItemsTable.PAGE_ID; // the page that holds the item: a section of the rearrange-sections screen
        Column idColumn = MiDrivePagesTable.ID;
        // Coalesce falls back to the second subquery when the first yields null. That subquery
        // orders by position, then by id, so ties are settled the same way every time.
        Column coverFile = sectionFile.coalesce(itemQuery.where(driveCondition.and(itemIdColumn.equal(idColumn)).and(status.notEqual(excludedStatus)))
                .orderBy(new OrderByClause(MiDriveItemsTable.POSITION).ascending(), new OrderByClause(MiDriveItemsTable.ID).ascending())
                .parenthesize(fileIdColumn)).toStatement();

        // blockingGet blocks the loader's background thread until every page row has been reduced
        // into one map.
        newState.items = (ItemMap) new QueryBuilder(getContext(), ProviderContract.MiDrivePagesContract.CONTENT_URI)
                .where(MiDrivePagesTable.DRIVE_ID.equal(driveId))
                .orderBy(new OrderByClause(MiDrivePagesTable.POSITION).ascending())
                .select(new BaseQuery<>(new Column[]{idColumn, MiDrivePagesTable.POSITION, MiDrivePagesTable.NAME, coverFile}))
                .map(row -> readSection(coverFile, row))
                .reduce(new ItemMap<>(), (map, item) -> collectSection(map, item))
                .blockingGet();

        // If the drive row is missing, index becomes 0.
        newState.index = (Integer) new QueryBuilder(getContext(), ProviderContract.MiDrivesContract.CONTENT_URI)
                .where(ColumnSet.ID.equal(driveId))
                .select(new BaseQuery<>(new Column[]{ColumnSet.COLUMNS_COUNT}))
                .map(row -> readSectionCount(row))
                .firstOrDefault(0);

        // Must follow the items query, because storeSectionFlag looks items up in newState.items.
        persistSections(newState);
        newState.isLoading = !sectionStore.isShowRearrangeSectionsHint();
        return newState;
    }

    public final void persistSections(ViewState newState) {
        // The same Column object is selected and later read back in storeSectionFlag, so both must
        // use this one instance.
        Column flagColumn = SqlExpression.emptyCondition().toStatement();
        new QueryBuilder(getContext(), ProviderContract.MiDriveItemsContract.CONTENT_URI)
                .where(MiDriveItemsTable.MI_DRIVE_ID.equal(driveId))
                .groupBy(MiDriveItemsTable.PAGE_ID, FileIdColumn.MEDIA_TYPE)
                .select(new BaseQuery<>(new Column[]{MiDriveItemsTable.PAGE_ID, FileIdColumn.MEDIA_TYPE, flagColumn}))
                .forEach(row -> storeSectionFlag(flagColumn, newState, row))
                .execute();
    }
}
