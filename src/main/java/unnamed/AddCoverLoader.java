/*
 * Loads, off the main thread, a ThumbnailInfo for one page of a drive. The page row supplies the
 * id, label and bounds. The page's live items are gathered into a map keyed by media id. One
 * TextBlock, built from the page's style (or the drive's) and the page name, is set as metadata on
 * every item. The loader watches the items content URI, so an item change forces a full query,
 * while any other reload only copies the previous result. Callers go through startLoader or
 * createLoaderCallbacks, and results arrive at Host.onItemLoaded.
 */
package unnamed;

import androidx.loader.content.Loader;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

public final class AddCoverLoader extends AsyncItemLoader<ThumbnailInfo> {
    /**
     * Set once in the constructor and read by loadInBackground on every full load.
     */
    public long driveId;
    public long pageId;

    /**
     * Supplies the context, loader manager and ids used when the loader is created, and receives
     * each finished result.
     */
    public interface Host {
        Context getContext();
        FragmentLoaderManager getLoaderManager();
        long getDriveId();
        long getPageId();
        void onItemLoaded(ThumbnailInfo info);
    }

    /**
     * The ids are read from the host only inside onCreateLoader, so an already created loader
     * keeps the ids it was built with.
     */
    public static FragmentLoaderManager.Callbacks<ThumbnailInfo> createLoaderCallbacks(final Host host) {
        return new FragmentLoaderManager.Callbacks<ThumbnailInfo>() {
            @Override
            public Loader<ThumbnailInfo> onCreateLoader(int id, Bundle args) {
                return new AddCoverLoader(host.getContext(), host.getDriveId(), host.getPageId());
            }

            @Override
            public void onLoadFinished(Loader<ThumbnailInfo> loader, ThumbnailInfo x) {
                host.onItemLoaded(x);
            }

            @Override
            public void onLoaderReset(Loader<ThumbnailInfo> loader) {
                // ignore
            }
        };
    }

    /**
     * Hands the add-cover loader id, no arguments and the host-backed callbacks to the host's
     * loader manager.
     */
    public static void startLoader(final Host host) {
        host.getLoaderManager().e(R.id.loader_add_cover, null, createLoaderCallbacks(host));
    }

    /**
     * Blocks the calling thread until both queries finish, which is why loadInBackground is its
     * caller here.
     */
    public static ThumbnailInfo loadItem(Context context, long driveId, long pageId) {
        ThumbnailInfo result = new ThumbnailInfo();

        // load page data
        MiDrivePage item = new QueryBuilder(context, ProviderContract.MiDrivePagesContract.CONTENT_URI)
                .where(MiDrivePagesTable.ID.equal(pageId))
                .select(new PageProjection(MiDrivePagesTable.ITEM_ID, MiDrivePagesTable.NAME, MiDrivePagesTable.BOUNDS, MiDrivePagesTable.STYLE_ID, MiDrivePagesTable.POSITION))
                .map(MiDrivePage::new)
                .firstOrDefault(null);

        // A missing page row returns the empty ThumbnailInfo without querying items, so request,
        // id, label and bounds stay as a new ThumbnailInfo has them.
        if (item == null) {
            return result;
        }

        // load items
        TextBlock source = createPlaceholderSource(item, context, driveId);
        Uri itemUri = ProviderContract.MiDriveItemsContract.CONTENT_URI;
        // Only rows of this drive and page whose DELETED_AT is null are kept, and they are visited
        // sorted by COLUMN, then POSITION.
        SqlExpression where = MiDriveItemsTable.MI_DRIVE_ID.equal(driveId)
                .and(MiDriveItemsTable.PAGE_ID.equal(pageId))
                .and(MiDriveItemsTable.DELETED_AT.isNull());
        // The TextBlock is built once before the query, so every mapped item receives the same
        // instance through applyTo before collect adds it to the single map that reduce threads
        // through.
        result.request = (ItemMap) new QueryBuilder(context, itemUri)
                .where(where)
                .distinct()
                .orderBy(
                        new OrderByClause(MiDriveItemsTable.COLUMN).ascending(),
                        new OrderByClause(MiDriveItemsTable.POSITION).ascending()

                )
                .queryAs(MediaItem2.FULL_PROJECTION)
                .map(MediaItem2::fromCursorAtPosition)
                .peek(result12 -> applyTo(source, result12))
                .reduce(
                        new ItemMap<>(),
                        (map, item1) -> collect(map, item1)
                )
                .blockingGet();

        result.id = item.getItemId();
        result.label = item.getName();

        // BoundsRect.parse can give null, and in that case result.bounds is left untouched.
        BoundsRect bounds = BoundsRect.parse(item.getBounds());
        if (bounds != null) {
            result.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

        return result;
    }

    /**
     * Picks the style row by the page's own style id when it has one. Otherwise the subquery takes
     * the drive row's STYLE_ID, or DEFAULT_STYLE_ID when that is null through coalesce.
     */
    public static TextBlock createPlaceholderSource(MiDrivePage item, Context context, long driveId) {
        // load style
        SelectQuery styleSubQuery = ColumnSet.select(null)
                .columns(ColumnSet.STYLE_ID.coalesce(ColumnSet.DEFAULT_STYLE_ID))
                .where(ColumnSet.ID.equal(driveId));
        // A null style id is mapped to Long.MIN_VALUE so it takes the subquery branch, and a
        // stored id equal to Long.MIN_VALUE would take that branch too.
        SqlExpression where = ((item.getStyleId() != null) ? item.getStyleId() : Long.MIN_VALUE) != Long.MIN_VALUE ?
                DriveStylesTable.idColumn.equal(item.getStyleId()) :
                DriveStylesTable.idColumn.in(styleSubQuery);
        FontFace coverFontFace = new QueryBuilder(context, DriveStylesContract.getContentUri())
                .where(where)
                .select(new ColumnProjection<>(new Column[]{
                        DriveStylesTable.titleFontColumn, DriveStylesTable.titleSizeColumn, DriveStylesTable.titleColorColumn,
                        DriveStylesTable.backgroundColumn, DriveStylesTable.titleLineHeightColumn, DriveStylesTable.textFontColumn,
                        DriveStylesTable.textColorColumn, DriveStylesTable.textSizeColumn, DriveStylesTable.textLineHeightColumn}))
                .map(config -> loadImage(context, config))
                .firstOrDefault(null);
        // Falls back to a default FontFace when no style row matched. Below, an empty page name is
        // replaced by the section title formatted with position + 1, so position 0 shows as 1.
        if (coverFontFace == null) coverFontFace = new FontFace(context, true);

        // create name
        String name = !StringUtils.isEmpty(item.getName()) ? item.getName() : context.getString(R.string.mi_drive_pages_section_title, item.getPosition() + 1);

        // create source
        return new TextBlock(coverFontFace, name, null, 1.0f);
    }

    /**
     * Builds the FontFace by putting the config under key 0 in a new CoverCache and reading that
     * key back.
     */
    public static FontFace loadImage(Context context, ColumnProjection config) throws Exception {
        CoverCache loader = new CoverCache(context, SchedulerProvider.getComputationScheduler());
        loader.put(0L, new FontConfig(config));
        return loader.get(0L);
    }

    public static void applyTo(TextBlock source, MediaItem2 item) throws Exception {
        item.setMetadata(source);
    }

    /**
     * Reduce step: returns the same map it was given, so the accumulator is filled in place.
     */
    public static ItemMap collect(ItemMap map, MediaItem2 item) throws Exception {
        map.put(item.getMediaId(), item);
        return map;
    }

    /**
     * Registers the items content URI, the one onUriChanged tests before raising flag 2.
     */
    public AddCoverLoader(Context context, long driveId, long pageId) {
        super(context);

        this.driveId = driveId;
        this.pageId = pageId;

        addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
    }

    /**
     * Flag 2 marks an item change, and loadInBackground treats it as a request for a full reload.
     */
    @Override
    public void onUriChanged(Uri uri) {
        if (ProviderContract.MiDriveItemsContract.matchesUri(uri)) {
            onChangeFlags(2);
        } else {
            super.onUriChanged(uri);
        }
    }

    @Override
    public ThumbnailInfo loadInBackground(ThumbnailInfo result, int flags) {
        if ((result == null) || ((flags & 2) != 0)) {
            return loadItem(getContext(), driveId, pageId);
        }

        // copy
        ThumbnailInfo newItem = new ThumbnailInfo();
        // The copy shares the same ItemMap and Rect instances with the previous result; only
        // visible differs, forced to false.
        newItem.request = result.request;
        newItem.id = result.id;
        newItem.bounds = result.bounds;
        newItem.label = result.label;
        newItem.visible = false;
        return newItem;
    }
}
