/*
 * Loads everything a drive screen shows into one ItemRegistry2 on a background thread: the drive
 * row, pages, items with text styles, page covers, comment counters and members. onUriChanged maps
 * each watched table to a flag bit. loadInBackground requeries only when a prototype is missing or
 * one of bits 4 to 0x40 is set; otherwise it copies the prototype's fields. The loaders must run
 * in order: loadDriveInfo sets the style ids, loadPages builds the page map, loadItems fills
 * coverRegistry and itemsById, and loadPageCovers reads all of these. While started, the loader
 * registers with the shared RequestScheduler and queues type-2 and type-3 work tagged with itself.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.util.LongSparseArray;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract.MediaItemsContract;
import com.brirotix.provider.ProviderContract.MiDriveItemsContract;
import com.brirotix.provider.ProviderContract.MiDriveMembersContract;
import com.brirotix.provider.ProviderContract.MiDrivePagesContract;
import com.brirotix.provider.ProviderContract.MiDrivesContract;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class MiDriveItemsLoader2 extends AsyncItemLoader<ItemRegistry2> implements
        EventSubscriber {

    /**
     * This is the scheduler instance returned by getInstance. The loader registers with it between
     * onStartLoading and onStopLoading and reads type-2 state from it for every result.
     */
    public final RequestScheduler mediaCache;
    public final long driveId;
    /**
     * A value of 1 restricts items to rows whose TYPE is 1. Any other value adds no condition.
     */
    public final int mode;
    /**
     * A value of -1 means no media-type condition. Any other value is compared with
     * FileIdColumn.MEDIA_TYPE.
     */
    public final int sortOrder;
    public final boolean filterUnseen;

    public MiDriveItemsLoader2(Context context, long driveId, int mode,
            int sortOrder, boolean filterUnseen) {
        super(context);
        this.mediaCache = RequestScheduler.getInstance();
        this.driveId = driveId;
        this.mode = mode;
        this.sortOrder = sortOrder;
        this.filterUnseen = filterUnseen;

        // onUriChanged classifies the first five of these URIs into flag bits. Changes to the
        // styles and font URIs fall through to the superclass.
        addUri(MiDrivesContract.CONTENT_URI);
        addUri(MiDrivePagesContract.CONTENT_URI);
        addUri(MiDriveItemsContract.CONTENT_URI);
        addUri(MediaItemsContract.CONTENT_URI);
        addUri(MiDriveMembersContract.CONTENT_URI);
        addUri(DriveStylesContract.getContentUri());
        addUri(FontCache.CHANGE_URI);
    }

    @Override
    public ItemRegistry2 loadInBackground(ItemRegistry2 prototype, int flags) {
        // A fresh registry is returned even when reusing. The copied fields are references, so the
        // maps and lists stay shared with the prototype.
        ItemRegistry2 registry = new ItemRegistry2();

        // Reuse the previous result unless drives, pages, items, media items or members changed
        if (prototype != null && (flags & 4) == 0 && (flags & 8) == 0 && (flags & 0x10) == 0 &&
                (flags & 0x20) == 0 && (flags & 0x40) == 0) {

            // Every field is copied across except type2Active, which onResultReceived sets.
            registry.name = prototype.name;
            registry.cachedSize = prototype.cachedSize;
            registry.role = prototype.role;
            registry.loading = prototype.loading;
            registry.pages = prototype.pages;
            registry.itemsById = prototype.itemsById;
            registry.commentCounts = prototype.commentCounts;
            registry.unseenCommentCounts = prototype.unseenCommentCounts;
            registry.rotation = prototype.rotation;
            registry.commentsCount = prototype.commentsCount;
            registry.flags = prototype.flags;
            registry.version = prototype.version;
            registry.pageCounter = prototype.pageCounter;
            registry.favoriteCount = prototype.favoriteCount;
            registry.itemCount = prototype.itemCount;
            registry.driveInfo = prototype.driveInfo;
            registry.members = prototype.members;
            registry.ready = prototype.ready;
            registry.revision = prototype.revision;
            registry.mode = prototype.mode;
            registry.columnCount = prototype.columnCount;
            registry.lastPosition = prototype.lastPosition;
            registry.coverRegistry = prototype.coverRegistry;
            registry.coverId = prototype.coverId;
            registry.headerCoverId = prototype.headerCoverId;

        } else {
            // StepTimer records the time of each step under the label that follows it.
            StepTimer timer = new StepTimer("MiDriveItemsLoader", "load");
            loadDriveInfo(registry);
            timer.step("midrive");
            loadPages(registry);
            timer.step("pages");
            loadItems(registry);
            timer.step("items");
            loadPageCovers(registry);
            timer.step("pageCovers");
            loadCommentCounters(registry);
            timer.step("commentCounters");
            loadUnseenCommentCounters(registry);
            timer.step("unseenCommentCounters");
            loadMembers(registry);
            timer.step("members");
            loadCommentsCount(registry);
            timer.step("commentsCount");
            timer.finish();

            // A nonzero pageCounter means at least one row went into pages, so next() always has
            // an entry. ready also needs at least one item and a visible first page.
            registry.ready = registry.pageCounter != 0 && registry.itemCount != 0 &&
                    registry.pages.values().iterator().next().visible;
        }

        return registry;
    }

    @Override
    public void onResultReceived(ItemRegistry2 data) {
        // The scheduler is consulted on every result, including reused ones, so this flag can
        // change without a requery.
        data.type2Active = mediaCache.isType2Active(driveId);
    }

    public final void loadPages(ItemRegistry2 registry) {
        // The counter is reset because buildPageItem increments it row by row while the query is
        // mapped.
        registry.pageCounter = 0;

        // Rows arrive ordered by POSITION, and the LinkedHashMap keyed by page id keeps that
        // order.
        registry.pages = new QueryBuilder(getContext(), MiDrivePagesContract.CONTENT_URI)
                .where(MiDrivePagesTable.DRIVE_ID.equal(driveId))
                .orderBy(new OrderByClause(MiDrivePagesTable.POSITION).ascending())
                .select(new MediaItemRecord4(MiDrivePagesTable.ID, MiDrivePagesTable.NAME, MiDrivePagesTable.LOADED,
                        MiDrivePagesTable.PENDING_DELETE))
                .map(c -> buildPageItem(registry, c))
                .fold(new LinkedHashMap<>(), MiDriveItemsLoader2::putPageItem)
                .blockingGet();

        String defaultTitle = getContext().getResources().getString(R.string.mi_drive_pages_section_title);
        // Once one page is not visible, every later page is forced invisible. Example: LOADED
        // flags true, false, true become true, false, false.
        boolean wantVisible = true;
        for (PageIndexItem indexItem : registry.pages.values()) {
            if (!indexItem.visible) {
                wantVisible = false;
            } else if (!wantVisible) {
                indexItem.visible = false;
            }
            // An empty title is filled from the string resource with pageIndex + 1, so the first
            // counted page gets 1.
            if (StringUtils.isEmpty(indexItem.title)) {
                indexItem.title = String.format(defaultTitle, indexItem.pageIndex + 1);
            }
        }
    }

    public static PageIndexItem buildPageItem(ItemRegistry2 registry, MediaItemRecord4 c) throws Exception {
        PageIndexItem indexItem = new PageIndexItem();
        indexItem.id = c.getLong(MiDrivePagesTable.ID);
        indexItem.title = c.getString(MiDrivePagesTable.NAME);
        indexItem.visible = c.getInt(MiDrivePagesTable.LOADED) != 0;
        indexItem.hidden = c.getInt(MiDrivePagesTable.PENDING_DELETE) != 0;
        // Hidden pages do not advance the counter, so a hidden page shares its index with the next
        // page. Example: visible, hidden, visible get indices 0, 1, 1.
        indexItem.pageIndex = registry.pageCounter;
        if (!indexItem.hidden) {
            registry.pageCounter++;
        }
        return indexItem;
    }

    public static LinkedHashMap putPageItem(LinkedHashMap map, PageIndexItem i) throws Exception {
        // index and position both count every row, hidden ones included. Example: the third row
        // gets 2 whatever its pageIndex is.
        i.position = i.index = map.size();
        map.put(i.id, i);
        return map;
    }

    public final void loadPageCovers(ItemRegistry2 registry) {
        // The header fallback face is resolved once and shared by every row.
        FontFace fallbackFace = resolveHeaderCover(registry);
        new QueryBuilder(getContext(), MiDrivePagesContract.CONTENT_URI)
                .where(MiDrivePagesTable.DRIVE_ID.equal(driveId).and(MiDrivePagesTable.ITEM_ID.isNotNull()))
                .select(new MediaItemRecord4(MiDrivePagesTable.ID, MiDrivePagesTable.STYLE_ID, MiDrivePagesTable.ITEM_ID,
                        MiDrivePagesTable.BOUNDS))
                .forEach(c -> bindPageBitmap(registry, fallbackFace, c))
                .execute();
    }

    public static void bindPageBitmap(ItemRegistry2 registry, FontFace fallbackFace,
            MediaItemRecord4 c) throws Exception {

        long pageId = c.getLong(MiDrivePagesTable.ID);

        // A row is skipped if its page is missing from the map, or if its ITEM_ID is not in
        // itemsById, for instance when the item was filtered out by mode, sortOrder or
        // filterUnseen.
        PageIndexItem pageItem = registry.pages.get(pageId);
        if (pageItem == null) {
            return;
        }

        Long mediaId = c.getNullableLong(MiDrivePagesTable.STYLE_ID);
        Long itemId = c.getNullableLong(MiDrivePagesTable.ITEM_ID);
        MediaItem2 mediaItem = itemId != null ?
                registry.itemsById.get(itemId) :
                null;
        if (mediaItem == null) {
            return;
        }

        BoundsRect crop = BoundsRect.parse(c.getString(MiDrivePagesTable.BOUNDS));

        // The cover gets the object returned by MediaItem2.copy, not the grid item, and the bounds
        // and metadata below are set on that object.
        MediaItem2 itemCopy = MediaItem2.copy(mediaItem);
        pageItem.coverItem = itemCopy;

        // When BOUNDS parses to null, the cover keeps whatever bounds copy gave it.
        if (crop != null) {
            itemCopy.setBounds(new Rect(crop.left, crop.top, crop.right, crop.bottom));
        }

        // When no face is found for the page's STYLE_ID, the header fallback face is used.
        FontFace mediaFace = registry.coverRegistry.get(mediaId);
        FontFace fontFace = mediaFace != null ?
                mediaFace :
                fallbackFace;

        // A cover's text block is the page title alone, with no description and zoom 1.
        TextBlock metadata = new TextBlock(fontFace, pageItem.title, null, 1.f);
        pageItem.coverItem.setMetadata(metadata);
    }

    public final void loadItems(ItemRegistry2 registry) {
        Context context = getContext();

        // Besides building the face cache, loadMetadata fills coverId and headerCoverId from style
        // flags when loadDriveInfo left them null.
        CoverCache coverRegistry = loadMetadata(registry);
        registry.coverRegistry = coverRegistry;

        FontFace fallbackFace = resolveCover(registry);

        Uri contentUri = MiDriveItemsContract.CONTENT_URI;
        SqlExpression where = MiDriveItemsTable.MI_DRIVE_ID.equal(driveId);
        if (mode == 1) {
            where = where.and(MiDriveItemsTable.TYPE.equal(1L));
        }

        if (sortOrder != -1) {
            where = where.and(FileIdColumn.MEDIA_TYPE.equalInt(sortOrder));
        }

        // Keeps only rows whose IS_NEW column equals -1.
        if (filterUnseen) {
            where = where.and(MiDriveItemsTable.IS_NEW.equal(-1L));
        }

        QueryBuilder builder = new QueryBuilder(context, contentUri)
                .where(where);

        // Because of this ordering, the running position is each item's index across all pages in
        // page, column, position order.
        try (Cursor cursor = builder.prepare()
                .orderBy(new OrderByClause(MiDriveItemsTable.PAGE_ID).ascending(),
                        new OrderByClause(MiDriveItemsTable.COLUMN).ascending(),
                        new OrderByClause(MiDriveItemsTable.POSITION).ascending())
                .query(MediaItem2.FULL_PROJECTION)) {

            registry.itemsById = new LongSparseArray<>();

            // The counter starts at -1 and is incremented before use, so the first row gets 0 and
            // lastPosition ends at the row count minus one, or -1 when there are no rows.
            int position = -1;
            while (cursor.moveToNext()) {
                position++;

                MediaItem2 item = MediaItem2.fromCursorExtended(cursor, position);

                // The scale is the aspect ratio when both sides are positive. Example: 1920 by
                // 1080 gives 1.777…, while a missing size keeps 1.
                float scale = 1.f;

                int width = item.getWidth();
                int height = item.getHeight();
                if (width > 0 && height > 0) {
                    scale = (float) width / (float) height;
                }

                if (item.hasTitleOrDescription()) {
                    // The value of getRemoteRevision is used as the style id key into
                    // coverRegistry.
                    Long styleId = item.getRemoteRevision();
                    FontFace face = registry.coverRegistry.get(styleId);
                    FontFace fontFace = face != null ? face : fallbackFace;
                    TextBlock metadata = new TextBlock(fontFace, item.getTitle(), item.getDescription(),
                            item.getCropZoom());

                    // For items with text, the smaller of the aspect ratio and the text block's
                    // own scale wins.
                    scale = Math.min(scale, metadata.getScale());
                    item.setMetadata(metadata);
                }

                item.setScale(scale);

                // The value of getRevision is the page id key. An item whose page is not loaded is
                // still indexed below, but it is not placed on any page.
                PageIndexItem page = registry.pages.get(item.getRevision());

                // Items with a local id count toward favoriteCount even when their page is
                // missing.
                boolean favorite = MediaItem2.HAS_LOCAL_ID.apply(item);
                if (favorite) {
                    registry.favoriteCount++;
                }

                if (page != null) {
                    page.items.add(item);
                    if (!page.hasFavorite && favorite) {
                        page.hasFavorite = true;
                    }
                }

                // LongSparseArray.put replaces an existing key, so duplicate media ids keep the
                // last row. That makes itemCount smaller than lastPosition + 1.
                registry.itemsById.put(item.getMediaId(), item);
            }

            registry.itemCount = registry.itemsById.size();
            registry.lastPosition = position;
        }
    }

    /**
     * If coverId is null or has no cached face, a new FontFace is built with false.
     * resolveHeaderCover does the same with headerCoverId and true.
     */
    public final FontFace resolveCover(ItemRegistry2 registry) {
        Long coverId = registry.coverId;
        FontFace face = coverId != null ?
                registry.coverRegistry.get(coverId) :
                null;
        if (face == null) {
            face = new FontFace(getContext(), false);
        }
        return face;
    }

    public final FontFace resolveHeaderCover(ItemRegistry2 registry) {
        Long coverId = registry.headerCoverId;
        FontFace face = coverId != null ?
                registry.coverRegistry.get(coverId) :
                null;
        if (face == null) {
            face = new FontFace(getContext(), true);
        }
        return face;
    }

    public final CoverCache loadMetadata(ItemRegistry2 registry) {
        // Every style row is folded into one CoverCache created with the computation scheduler,
        // and blockingGet waits for the fold to finish.
        return new QueryBuilder(getContext(), DriveStylesContract.getContentUri())
                .select(new BaseQuery<>(DriveStylesTable.getSchema(),
                        new Column[] {DriveStylesTable.idColumn,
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
                .fold(new CoverCache(getContext(), SchedulerProvider.getComputationScheduler()),
                        (fontFaceCache, c) -> applyCoverRecord(registry, fontFaceCache, c))
                .blockingGet();
    }

    public static CoverCache applyCoverRecord(ItemRegistry2 registry, CoverCache fontFaceCache,
            BaseQuery c) throws Exception {

        long styleId = c.getLong(DriveStylesTable.idColumn);
        int flags = c.getInt(DriveStylesTable.flagsColumn);

        // Only the first flagged row fills each id, and only when loadDriveInfo left it null, so
        // the drive's own style ids take precedence.
        if (StyleFlags.isCoverStyle(flags) && registry.coverId == null) {
            registry.coverId = styleId;
        }

        if (StyleFlags.isHeaderStyle(flags) && registry.headerCoverId == null) {
            registry.headerCoverId = styleId;
        }

        // The value returned by put becomes the accumulator for the next row.
        return fontFaceCache.put(styleId, new FontConfig(c));
    }

    public final void loadDriveInfo(ItemRegistry2 registry) {
        // loading stays true if no drive row matches, because only copyDriveInfo clears it.
        registry.loading = true;

        Uri contentUri = MiDrivesContract.CONTENT_URI;
        new QueryBuilder(getContext(), contentUri)
                .where(ColumnSet.ID.equal(driveId))
                .select(new MediaItemRecord(
                        new Column[] {ColumnSet.NAME,
                        ColumnSet.ITEMS_LOADED, ColumnSet.VERSION, ColumnSet.ORIENTATION,
                        ColumnSet.SYNC_FLAGS, ColumnSet.VERSION, ColumnSet.PHOTO_COUNT,
                        ColumnSet.STYLE_ID, ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID, ColumnSet.DEFAULT_PAGE_STYLE_ID,
                        ColumnSet.SORT_TYPE, ColumnSet.COLUMNS_COUNT}))
                .map(en -> copyDriveInfo(registry, en))
                .run();

        // A second query on the same URI, filtered by the mi_drive_id column, fills driveInfo from
        // its first row. Nothing is assigned when there is no row.
        try (Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_id", driveId)
                .query(getContext().getContentResolver(), contentUri, MediaItem7.DRIVE_PROJECTION)) {

            if (cursor.moveToNext()) {
                registry.driveInfo = MediaItem7.fromDriveCursor(cursor);
            }
        }
    }

    public static MediaItemRecord copyDriveInfo(ItemRegistry2 registry, MediaItemRecord en) throws Exception {
        registry.loading = false;
        registry.name = en.getName();
        registry.cachedSize = en.getCachedSize();
        registry.rotation = en.getRotation();
        registry.flags = en.getFlags();
        registry.version = en.getVersion();
        registry.revision = en.getRevision();
        // The layout reads the drive's sort and columns as its mode and column count.
        registry.mode = en.getInt(ColumnSet.SORT_TYPE);
        registry.columnCount = en.getInt(ColumnSet.COLUMNS_COUNT);

        // STYLE_ID is the fallback for both ids. Example: DEFAULT_TEXT_CARD_STYLE_ID null,
        // DEFAULT_PAGE_STYLE_ID 3 and STYLE_ID 7 give coverId 7 and headerCoverId 3.
        Long fallbackCoverId = en.getNullableLong(ColumnSet.STYLE_ID);
        registry.coverId = en.getNullableLong(ColumnSet.DEFAULT_TEXT_CARD_STYLE_ID);
        registry.headerCoverId = en.getNullableLong(ColumnSet.DEFAULT_PAGE_STYLE_ID);

        if (registry.coverId == null) {
            registry.coverId = fallbackCoverId;
        }

        if (registry.headerCoverId == null) {
            registry.headerCoverId = fallbackCoverId;
        }

        return en;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();
        // The loader itself is passed as the tag for queued type-2 and type-3 work, and
        // onStopLoading removes that work by this same tag.
        mediaCache.registerListener(this);
        mediaCache.retryType2(driveId, false);
        mediaCache.enqueueType2(this, driveId);
        mediaCache.retryType3(driveId, false);
        mediaCache.enqueueType3(this, driveId);
    }

    @Override
    public void onStopLoading() {
        super.onStopLoading();
        mediaCache.unregisterListener(this);
        // Unregistering first stops callbacks, and removeByTag drops the work this loader queued.
        mediaCache.removeByTag(this);
    }

    @Override
    public void onSyncStateChanged() {
        // Bit 2 is not among the bits loadInBackground tests, so with a prototype a sync change
        // copies the data and only type2Active is refreshed.
        onChangeFlags(2);
    }

    @Override
    public void onUriChanged(Uri uri) {
        // Bits 4, 8, 16, 32 and 64 are exactly the bits that force a full load in
        // loadInBackground.
        if (MiDrivesContract.matchesUri(uri)) {
            onChangeFlags(4);
        } else if (MiDrivePagesContract.matchesUri(uri)) {
            onChangeFlags(8);
        } else if (MiDriveItemsContract.matchesUri(uri)) {
            onChangeFlags(16);
        } else if (MediaItemsContract.matchesUri(uri)) {
            onChangeFlags(32);
        } else if (MiDriveMembersContract.matchesUri(uri)) {
            onChangeFlags(64);
        } else {
            super.onUriChanged(uri);
        }
    }

    public final void loadCommentCounters(ItemRegistry2 registry) {
        try (Cursor cursor = new QueryBuilder2()
                .whereNotNull("mi_drive_comment_media_item_id")
                .groupBy("mi_drive_comment_media_item_id")
                .query(getContext(), MiDrivesContract.buildCommentsUri(driveId),
                        new String[] {"mi_drive_comment_media_item_id", "count(*)"})) {

            // There is one entry per media item id that has comments, sized from the row count.
            // Items without comments get no entry, not a zero.
            registry.commentCounts = new HashMap<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long mediaItemId = cursor.getLong(0);
                int counter = cursor.getInt(1);

                registry.commentCounts.put(mediaItemId, counter);
            }
        }
    }

    public final void loadUnseenCommentCounters(ItemRegistry2 registry) {
        // This uses the same grouping as loadCommentCounters, limited to comments whose is_new
        // column is nonzero.
        try (Cursor cursor = new QueryBuilder2().setUri(MiDrivesContract.buildCommentsUri(driveId))
                .whereNotNull("mi_drive_comment_media_item_id")
                .whereNotZero("mi_drive_comment_is_new")
                .groupBy("mi_drive_comment_media_item_id")
                .query(getContext().getContentResolver(),
                        new String[] {"mi_drive_comment_media_item_id", "count(*)"})) {

            registry.unseenCommentCounts = new HashMap<>(cursor.getCount());

            while (cursor.moveToNext()) {
                long mediaItemId = cursor.getLong(0);
                int counter = cursor.getInt(1);

                registry.unseenCommentCounts.put(mediaItemId, counter);
            }
        }
    }

    public final void loadCommentsCount(ItemRegistry2 registry) {
        // This is the total number of comments on the drive, not grouped by item.
        registry.commentsCount = new QueryBuilder2()
                .count(getContext(), MiDrivesContract.buildCommentsUri(driveId));
    }

    public final void loadMembers(ItemRegistry2 registry) {
        Uri membersUri = MiDrivesContract.buildMembersUri(driveId);
        // Members are sorted by role and then by localized display name. Each one passes through
        // applyFolderTag before being collected into the list.
        registry.members = new QueryBuilder(getContext(), membersUri)
                .orderBy(new OrderByClause(MemberTable.role).ascending(),
                        new OrderByClause(MemberTable.displayName).collateLocalized())
                .select(new DriveMemberRecord(DriveMember.columns))
                .map(DriveMember::new)
                .forEach(driveMember -> applyFolderTag(registry, driveMember))
                .toList()
                .blockingGet();
    }

    public static void applyFolderTag(ItemRegistry2 registry, DriveMember driveMember) throws Exception {
        // The null check avoids unboxing a null Long. If several members have user id -1, the last
        // one in sort order sets role.
        if (driveMember.getUserId() != null && driveMember.getUserId() == -1L) {
            registry.role = driveMember.getRole();
        }
    }

}
