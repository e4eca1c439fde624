/*
 * Loads the data for a style editor in three steps on one StyleData. The drive's default style ids
 * come first, then every drive style row becomes an item, then an initial id is derived from the
 * selected pages or items. The style rows fill the header and cover ids only when the drive left
 * them null, so drive defaults must load first. startLoader registers the loader with the
 * fragment's LoaderManager and passes each result to a callback.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

/**
 * Builds StyleData from the drive, its styles and the selected items. Registers the style and
 * font-cache URIs.
 */
public final class StyleEditLoader extends AsyncItemLoader<StyleData> {
    public final int mode;
    public final long itemId;
    public final long[] secondaryIds;
    public final long[] primaryIds;
    /**
     * Long.MIN_VALUE means no fallback item; loadDataInto then skips that query.
     */
    public final long fallbackId;


    public StyleEditLoader(Context context, int mode, long itemId, long[] secondaryIds, long[] primaryIds, long fallbackId) {
        super(context);
        this.mode = mode;
        this.itemId = itemId;
        this.secondaryIds = secondaryIds;
        this.primaryIds = primaryIds;
        this.fallbackId = fallbackId;
        addUri(DriveStylesContract.getContentUri());
        addUri(FontCache.CHANGE_URI);
    }

    /**
     * Returns the row's style id, or the given fallback when the id is null or flags equals 2. The
     * first non-null media item id seen is stored in data.timestamp and never overwritten.
     */
    public static Long pickTimestampForItems(StyleData data, int flags, Long fallback, BaseQuery query) throws Exception {
        Long styleId = query.getNullableLong(MiDriveItemsTable.STYLE_ID);
        Long timestamp = query.getNullableLong(MiDriveItemsTable.MEDIA_ITEM_ID); // the item's media item, whose picture the previews show
        if (data.timestamp == null && timestamp != null) {
            data.timestamp = timestamp;
        }
        return styleId != null && flags != 2 ? styleId : fallback;

    }


    /**
     * Reduce step: equal values (nulls included) are kept, and any disagreement gives the fallback
     * marker. Ids 5, 5, 7 reduce to 5, then to the marker.
     */
    public static Long pickMatchingValue(Long fallback, Long left, Long right) throws Exception {
        return ObjectUtils.equalsNullSafe(left, right) ? left : fallback;
    }

    public static void applyTimestampIfAbsent(StyleData data, BaseQuery query) throws Exception {
        Long timestamp = query.getNullableLong(MiDriveItemsTable.MEDIA_ITEM_ID); // the item's media item, whose picture the previews show

        if (data.timestamp == null && timestamp != null) {
            data.timestamp = timestamp;
        }
    }

    public static void applyPreviewFields(StyleData data, BaseQuery query) throws Exception {
        // Null columns leave the matching field null, which lets buildLoadedItem fill the header
        // and cover ids later.
        data.primaryId = query.getNullableLong(ColumnSet.DEFAULT_STYLE_ID);
        data.secondaryId = query.getNullableLong(ColumnSet.DEFAULT_PAGE_STYLE_ID);
        data.fallbackId = query.getNullableLong(ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID);
    }

    /**
     * Each style row fills secondaryId if it is a header style and fallbackId if it is a cover
     * style, but only while those are still null. Its font config is cached under its id and read
     * back for the item's text block.
     */
    public static MediaItem2 buildLoadedItem(StyleData data, CoverCache cache, BaseQuery query) throws Exception {
                    long id = query.getLong(DriveStylesTable.idColumn);
                    String name = query.getString(DriveStylesTable.nameColumn);
                    int flags = query.getInt(DriveStylesTable.flagsColumn);

                    if (StyleFlags.isHeaderStyle(flags) && data.secondaryId == null) {
                        data.secondaryId = id;
                    }

                    if (StyleFlags.isCoverStyle(flags) && data.fallbackId == null) {
                        data.fallbackId = id;
                    }
                    cache.put(id, new FontConfig(query));
                    MediaItem2 item = MediaItem2.createTitled(id, data.timestamp, name);
                    item.setMetadata(new TextBlock(cache.get(id), name, null, 1.0F));
                    return item;
    }

    public static void putItem(StyleData data, MediaItem2 item) throws Exception {
        data.items.put(item.getMediaId(), item);
    }

    public static void loadDataInto(StyleData data, Context context, int mode, long[] secondaryIds, long[] primaryIds, long fallbackId) {
        // Long.MIN_VALUE marks "no single agreed value"; data.initialId is left untouched when the
        // result equals it.
        Long defaultValue = Long.MIN_VALUE;
        // The mode-based id is both the starting result and the value that rows with no usable
        // style id fall back to.
        Long resultId = EditStyleFragment.resolveStyleId(mode, data, defaultValue);
        // the query lambdas capture the id as it was before the queries ran
        Long initialResultId = resultId;
        SQLiteDatabase db = Analytics.getInstance(context).getDatabaseHelper().getWritableDatabase();
        // Only one source is used: page ids first, then item ids, then the single fallback item.
        // The fallback query only fills the timestamp and leaves resultId as resolved.
        if (secondaryIds != null && secondaryIds.length != 0) {
            resultId = (Long) MiDrivePagesTable.select(db)
                    .join(new SqlJoin(MiDriveItemsTable.getTable(), MiDrivePagesTable.ITEM_ID.equal(MiDriveItemsTable.ID)))
                    .where(MiDrivePagesTable.ID.in(secondaryIds))
                    .select(new BaseQuery<>(new Column[]{MiDrivePagesTable.STYLE_ID, MiDriveItemsTable.MEDIA_ITEM_ID}))
                    .map(row -> pickFirstTimestamp(data, initialResultId, row))
                    .reduce((left, right) -> pickMatchingValueOrDefault(defaultValue, left, right))
                    .firstOrDefault(defaultValue);
        } else if (primaryIds != null && primaryIds.length != 0) {
            resultId = (Long) MiDriveItemsTable.getWritableTable(db)
                    .where(MiDriveItemsTable.ID.in(primaryIds))
                    .select(new BaseQuery<>(new Column[]{MiDriveItemsTable.STYLE_ID, MiDriveItemsTable.MEDIA_ITEM_ID}))
                    .map(row -> pickTimestampForItems(data, mode, initialResultId, row))
                    .reduce((left, right) -> pickMatchingValue(defaultValue, left, right))
                    .firstOrDefault(defaultValue);
        } else if (fallbackId != Long.MIN_VALUE) {
            MiDriveItemsTable.getWritableTable(db)
                    .where(MiDriveItemsTable.ID.equal(fallbackId))
                    .select(new BaseQuery<>(new Column[]{MiDriveItemsTable.MEDIA_ITEM_ID}))
                    .forEach(row -> applyTimestampIfAbsent(data, row))
                    .execute();
        }
        // If rows disagree on their style, the marker comes back and the earlier initialId is
        // kept. Otherwise the agreed id, or the resolved one, becomes initialId.
        if (!ObjectUtils.equalsNullSafe(resultId, defaultValue)) {
            data.initialId = resultId;
        }
    }

    public static StyleData createLoadResult(Context context, int mode, long itemId, long[] secondaryIds, long[] primaryIds, long fallbackId) {
        StyleData data = new StyleData();
        // The order matters: drive defaults first so the style rows only fill gaps, then the
        // selection-based id last.
        loadInitialData(data, context, itemId);
        loadRecords(data, context);
        loadDataInto(data, context, mode, secondaryIds, primaryIds, fallbackId);
        return data;
    }

    public static void loadInitialData(StyleData data, Context context, long itemId) {
        new QueryBuilder(context, ProviderContract.MiDrivesContract.CONTENT_URI)
                .where(ColumnSet.ID.equal(itemId))
                .select(new BaseQuery<>(
                        ColumnSet.getTable(),
                        new Column[]{ColumnSet.DEFAULT_STYLE_ID, ColumnSet.DEFAULT_PAGE_STYLE_ID, ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID}))
                .forEach(row -> applyPreviewFields(data, row))
                .execute();
    }

    public static void loadRecords(StyleData data, Context context) {
        CoverCache cache = new CoverCache(context, SchedulerProvider.getComputationScheduler());
        data.items = new ItemMap<>();
        // Rows arrive ordered by type and then position, and are put into the map in that order.
        new QueryBuilder(context, DriveStylesContract.getContentUri())
                .orderBy(new OrderByClause(DriveStylesTable.typeColumn).ascending(), new OrderByClause(DriveStylesTable.positionColumn).ascending())
                .select(new BaseQuery<>(
                        DriveStylesTable.getSchema(),
                        new Column[]{
                                DriveStylesTable.idColumn,
                                DriveStylesTable.nameColumn,
                                DriveStylesTable.flagsColumn,
                                DriveStylesTable.titleFontColumn,
                                DriveStylesTable.titleColorColumn,
                                DriveStylesTable.titleSizeColumn,
                                DriveStylesTable.titleLineHeightColumn,
                                DriveStylesTable.textFontColumn,
                                DriveStylesTable.textColorColumn,
                                DriveStylesTable.textSizeColumn,
                                DriveStylesTable.textLineHeightColumn,
                                DriveStylesTable.backgroundColumn}))
                .map(row -> buildLoadedItem(data, cache, row))
                .forEach(item -> putItem(data, item))
                .execute();
    }

    public static void startLoader(final RoutedFragment fragment, final int mode, final long itemId, final long[] secondaryIds, final long[] primaryIds, final long fallbackId, final Consumer2<StyleData> callback) {
        // Uses the fixed loader_edit_style id. A reset needs no cleanup, since the callback keeps
        // nothing.
        fragment.getLoaderManager().initLoader(R.id.loader_edit_style, null, new LoaderManager.LoaderCallbacks<StyleData>(){

            @Override
            public Loader<StyleData> onCreateLoader(int id, Bundle bundle) {
                return new StyleEditLoader(fragment.getContext(), mode, itemId, secondaryIds, primaryIds, fallbackId);
            }

            @Override
            public void onLoadFinished(Loader<StyleData> loader, StyleData data) {
                callback.accept(data);
            }

            @Override
            public void onLoaderReset(Loader<StyleData> loader) {
            }
        });
    }

    /**
     * Like pickTimestampForItems but for page rows. It returns the page's style id whenever it is
     * non-null, with no flags check.
     */
    public static Long pickFirstTimestamp(StyleData data, Long fallback, BaseQuery query) throws Exception {
        Long mediaId = query.getNullableLong(MiDrivePagesTable.STYLE_ID);
        Long timestamp = query.getNullableLong(MiDriveItemsTable.MEDIA_ITEM_ID); // the item's media item, whose picture the previews show

        if (data.timestamp == null && timestamp != null) {
            data.timestamp = timestamp;
        }
        return mediaId != null ? mediaId : fallback;
    }

    public static Long pickMatchingValueOrDefault(Long fallback, Long current, Long other) throws Exception {
        return ObjectUtils.equalsNullSafe(current, other) ? current : fallback;
    }

    @Override
    public StyleData loadInBackground(StyleData data, int flags) {
        return StyleEditLoader.createLoadResult(getContext(), mode, itemId, primaryIds, secondaryIds, fallbackId);
    }
}
