/*
 * Marks or unmarks media sources with a per-type bit as a ChallengeAction run inside a database
 * transaction. run hands runUpdate to the TaskContext transaction; runUpdate picks a SourceConfig
 * by source type, loads the media items for the request's ids, sets or clears the type's bit in
 * the state column of the matching rows, and registers the media items URI with the sync context.
 * When the request opens a preview, the loaded items are recorded as the last added sources and,
 * for types 2, 3 and 4, counts are reported. SourceConfig bundles table, id column, state column,
 * bit value, loader and optional refresh callback for one type.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brirotix.provider.ProviderContract.DelegateContract;
import com.brirotix.provider.ProviderContract.DeviceFoldersContract;
import com.brirotix.provider.ProviderContract.MiDrivesContract;
import com.brirotix.provider.ProviderContract.MediaItemsContract;

import java.util.ArrayList;
import java.util.List;

public final class ResourceUpdater implements ChallengeAction {
    public final WallpaperSourcesRequest source;

    public ResourceUpdater(WallpaperSourcesRequest source) {
        this.source = source;
    }

    @Override
    public SyncResult run(final TaskContext context) {
        // run returns Ok once runInTransaction returns; the outcome of the lambda's work is not
        // checked here.
        context.runInTransaction((db, syncCtx) -> runUpdate(context, db, syncCtx));
        return SyncResult.Ok;
    }

    private void runUpdate(TaskContext context, SQLiteDatabase db, SyncContext syncCtx) {
        Context appCtx = context.getContext();
        // Throws IllegalStateException for any type outside 2 to 5, before anything is loaded.
        SourceConfig config = createSourceConfig(this.source.getType());
        List<MediaItem2> items = config.loader.loadItems(appCtx, this.source.getItemIds());
        updateSources(items, db, appCtx, config);
        if (this.source.isOpenPreview()) {
            applyWallpapers(items);
        }
        // Registered after the update, whichever branch of updateSources ran.
        syncCtx.addUri(MediaItemsContract.CONTENT_URI);
    }

    public final void applyWallpapers(List<MediaItem2> items) {
        WallpaperDbHelper.setLastAddedSources(items);
        // Type 5 only records the last added sources; types 2, 3 and 4 also report counts.
        if (this.source.getType() != 2 && this.source.getType() != 3 && this.source.getType() != 4) {
            return;
        }
        reportSourceCounts(items);
    }

    public final void updateSources(List<MediaItem2> items, SQLiteDatabase db, Context ctx, SourceConfig config) {
        // Action 0 adds the bit; any other action value removes it.
        boolean inserted = this.source.getAction() == 0;
        boolean topLevel = isDynamicType(this.source.getType());
        // Skipped only for an add of type 2 that loaded no items, since type 2 is the one
        // supported type that is not dynamic: such a call writes no rows and runs no callback,
        // while removals and types 3 to 5 always update.
        if (!inserted || !items.isEmpty() || topLevel) {
            // Adding ORs sourceTypeId into the state column, e.g. 2048 for type 2; removing passes
            // the same value to clearBits.
            SqlExpression flag = inserted ? config.reader.bitOr(config.sourceTypeId) : config.reader.clearBits(config.sourceTypeId);
            EntryBuilder entry = new EntryBuilder();
            entry.put(config.reader, flag);
            // An add of type 2 matches rows by the loaded items' media ids; every other case
            // matches by the request's own ids.
            SqlExpression filter = (inserted && !topLevel) ? config.mapper.in(toIdList(items)) : config.mapper.in(this.source.getItemIds());
            int count = config.provider.selectFrom(db).set(entry).where(filter).execute();
            Logger5.log("UpdateWallpaperSources", "%d sources %s, type: %s", Integer.valueOf(count), inserted ? "added" : "removed", config.provider.getTableName());
            if (inserted) {
                // Only adds trigger the type's refresh callback, and type 2 has none.
                config.invoke(ctx);
            }
        }
    }

    public final boolean isDynamicType(int type) {
        return type == 5 || type == 3 || type == 4;
    }

    public final List<Long> toIdList(List<MediaItem2> items) {
        // Maps each item to its media id and waits with blockingGet, so this call blocks until the
        // list is built.
        return (List) ph7.G(items).M(MediaItem2::getMediaId).f0().blockingGet();
    }

    public final void reportSourceCounts(List<MediaItem2> items) {
        int size = items.size();
        // Counts ids that produced no items, floored at 0: 5 ids and 3 items give 2 pending, while
        // 2 ids and 3 items give 0.
        int pending = Math.max(0, this.source.getItemIds().length - items.size());
        UpdateSettings s = new UpdateSettings(this.source.isFromMediaViewer(), size, pending);
        // Nothing is reported when both counts are 0.
        if (s.size + s.pending > 0) {
            AppReporter.report(s);
        }
    }

    /**
     * Each supported type gets its own table, columns and bit: type 2 uses 2048 with no refresh
     * callback, 3 uses 128, 4 uses 4096 and 5 uses 8; the nested branches let 3 and 4 fall through
     * to the returns after them.
     */
    public final SourceConfig createSourceConfig(int type) {
        if (type == 2) {
            return new SourceConfig(FileIdColumn.getSchema(), FileIdColumn.ID, FileIdColumn.STATE, 2048, WallpaperDbHelper::loadByIds, null);
        }
        if (type != 3) {
            if (type != 4) {
                if (type == 5) {
                    return new SourceConfig(ColumnSet.getSchema(), ColumnSet.ID, ColumnSet.STATE, 8, this::loadByCollections, this::refreshCollections);
                }
                throw new IllegalStateException("Source type not supported!");
            }
            return new SourceConfig(DeviceFolderTable.getSchema(), DeviceFolderTable.idColumn, DeviceFolderTable.stateColumn, 4096, this::loadByDevices, this::refreshDevices);
        }
        return new SourceConfig(CollectionsContract.getTableSchema(), CollectionsContract.ID, CollectionsContract.STATE, 128, this::loadByUris, this::refreshUris);
    }

    public final List<MediaItem2> loadItems(Context context, long[] items, UriMapper mapper) {
        List<MediaItem2> list = new ArrayList<>();
        // Each id becomes a URI through the mapper and all rows found under it are appended, so an
        // empty id array gives an empty list.
        for (long item : items) {
            list.addAll(WallpaperDbHelper.loadAll(context, mapper.toUri(item)));
        }
        return list;
    }

    public final List<MediaItem2> loadByUris(Context ctx, long[] ids) {
        return loadItems(ctx, ids, id -> buildUri(id));
    }

    public static Uri buildUri(long id) {
        return DelegateContract.buildItemUri(id);
    }

    public final void refreshUris(Context ctx) {
        WallpaperDbHelper.refreshCollectionsDefault(ctx, this);
    }

    public final List<MediaItem2> loadByDevices(Context ctx, long[] ids) {
        return loadItems(ctx, ids, DeviceFoldersContract::buildItemsUri);
    }

    public final void refreshDevices(Context ctx) {
        WallpaperDbHelper.refreshDeviceFoldersDefault(ctx, this);
    }

    public final List<MediaItem2> loadByCollections(Context ctx, long[] ids) {
        return loadItems(ctx, ids, MiDrivesContract::buildItemsUri);
    }

    public final void refreshCollections(Context ctx) {
        WallpaperDbHelper.refreshDrivesDefault(ctx, this);
    }

    public interface UriMapper {
        Uri toUri(long id);
    }

    public class SourceConfig {
        public final Callback callback;
        public final Column mapper;
        public final ItemLoader loader;
        public final TableSchema provider;
        public final Column reader;
        public final int sourceTypeId;

        public SourceConfig(TableSchema provider, Column mapper, Column reader, int sourceTypeId, ItemLoader loader, Callback callback) {
            this.provider = provider;
            this.mapper = mapper;
            this.reader = reader;
            this.sourceTypeId = sourceTypeId;
            this.loader = loader;
            this.callback = callback;
        }

        /**
         * The callback is optional; a null one, as for type 2, makes this a no-op.
         */
        public final void invoke(Context ctx) {
            Callback callback = this.callback;
            if (callback != null) {
                callback.run(ctx);
            }
        }
    }

    public interface ItemLoader {
        List<MediaItem2> loadItems(Context context, long[] ids);
    }

    public static class UpdateSettings {
        public final boolean added;
        public final int pending;
        public final int size;

        public UpdateSettings(boolean added, int size, int pending) {
            this.added = added;
            this.size = size;
            this.pending = pending;
        }
    }

    public interface Callback {
        void run(Context context);
    }
}
