/*
 * Handles one pending copy record per run: it reads the first copy row that has a destination
 * media item. It then copies the source item's local file path, tags plus an "edited" tag, the
 * favorite flag, collection membership and collection added-on time onto the destination item.
 * After that it deletes the copy row and posts an ItemCopiedEvent. run blocks until the chain
 * finishes. The shouldRetry flag links the filter step to the final result. A task that is no
 * longer active gives Retry, and every other outcome, errors included, gives Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoEditSync implements ChallengeAction {
    /**
     * Both the select in copyMetadata and the writes in updateCopiedColumns loop over this array,
     * so a column added here is read from the source and written to the linked item without other
     * changes.
     */
    public static final Column[] EDITED_COLUMNS = {
            FileIdColumn.LOCAL_FILE_PATH
    };


    @Override
    public SyncResult run(TaskContext taskContext) {
        // One flag is shared by the filter and retryDecision; once set it stays set for the rest
        // of this run.
        var shouldRetry = new AtomicBoolean();
        // Traced outcomes: with no matching row nothing is emitted and the result is Ok; if the
        // task is inactive the item is filtered out and the result is Retry; if any copy step
        // throws, the error is logged and the result is Ok.
        return loadEditedInfo(taskContext.getDatabase())
                .filter(o -> shouldContinue(taskContext, shouldRetry, o))
                .flatMapCompletable(o -> syncEditedInfo(taskContext, o))
                .toSingle(() -> retryDecision(shouldRetry))
                .onErrorReturn(PhotoEditSync::ignoreCopyError)
                .blockingGet();
    }

    private static SyncResult retryDecision(AtomicBoolean shouldRetry) throws Exception {
        return shouldRetry.get() ? SyncResult.Retry : SyncResult.Ok;
    }

    /**
     * Returning Ok here means a failed record never asks for a retry. Because the copy row is
     * deleted only after the copies succeed, a row that fails before deletion stays in the table.
     */
    private static SyncResult ignoreCopyError(Throwable e) throws Exception {

        Logger.error("SyncCopyEditedImageInfo", "unexpected error", e);

        return SyncResult.Ok;
    }

    private Observable<EditInfo> loadEditedInfo(SQLiteDatabase database) {
        var schema = CopyMediaItemSchema.getSchema();
        // The non-null destination filter guarantees linkedAlbumId is set, so later unboxing to
        // long cannot fail. limit(1) keeps each run to a single record.
        Flowable<EditInfo> source = schema.newCounter(database)
                .joins(CopyMediaItemSchema.byColumn(CopyMediaItemSchema.destinationMediaItemIdColumn))
                .where(CopyMediaItemSchema.destinationMediaItemIdColumn.isNotNull())
                .limit(1)
                .queryAs(new BaseQuery<>(new Column[]{CopyMediaItemSchema.idColumn,
                        CopyMediaItemSchema.sourcePathColumn,
                        CopyMediaItemSchema.outputPathColumn,
                        CopyMediaItemSchema.sourceMediaItemIdColumn,
                        CopyMediaItemSchema.destinationMediaItemIdColumn,
                        CopyMediaItemSchema.collectionIdColumn,
                        CopyMediaItemSchema.favoriteColumn,
                        FileIdColumn.ALBUM_ID}))
                .map(EditInfo::new);
        // Wraps the blocking query so the Observable emits zero or one item and then completes.
        return Observable.create(emitter -> emitFirstOrComplete(source, emitter));
    }

    public static void emitFirstOrComplete(Flowable<EditInfo> source, ObservableEmitter<EditInfo> emitter) throws Exception {
        // blockingFirst(null) yields null on an empty result, and RxJava rejects null in onNext,
        // so only a real row is emitted.
        EditInfo editInfo = source.blockingFirst(null);
        if (editInfo != null) {
            emitter.onNext(editInfo);
        }
        emitter.onComplete();
    }

    public static boolean shouldContinue(TaskContext taskContext, AtomicBoolean shouldRetry, EditInfo o) throws Exception {
        // once the task is no longer active, stop and ask for a retry
        if (!taskContext.isActive()) {
            shouldRetry.set(true);
        }
        // Once the flag is set, this and every later item are dropped.
        return !shouldRetry.get();
    }

    public final CompletableSource syncEditedInfo(TaskContext taskContext, EditInfo editInfo) throws Exception {
        return buildCopyFlow(taskContext, editInfo);
    }

    public final Completable buildCopyFlow(TaskContext taskContext, EditInfo editInfo) {
        // doOnSuccess runs performCopy synchronously during subscription, so any exception it
        // throws becomes the Completable's error and reaches ignoreCopyError.
        return Single.just(editInfo)
                .doOnSuccess(o -> performCopy(taskContext, editInfo, o))
                .ignoreElement();
    }

    public final void performCopy(TaskContext taskContext, EditInfo editInfo, EditInfo o) throws Exception {
        copyAllEditedData(taskContext, editInfo, EditInfo.getLinkedAlbumId(editInfo));
        taskContext.runInTransaction(PhotoEditSync::notifyImagesChanged);
        Logger.info("SyncCopyEditedImageInfo", "Info copied from %s to %s",
                EditInfo.getSourceName(editInfo),
                EditInfo.getEditedPath(editInfo));

        // The row is removed only after the copies and the notification. Without this step the
        // limit(1) query would return the same row on every run.
        CopyMediaItemSchema.getSchema().newDeleter(taskContext.getDatabase())
                .where(CopyMediaItemSchema.idColumn.equal(EditInfo.getTargetId(editInfo)))
                .execute();
        AppReporter.report();
        // originalId is Long.MIN_VALUE when the album id column was null.
        EventDispatcher.getDefault().post(new ItemCopiedEvent(EditInfo.getOriginalId(editInfo)));
    }

    public final void copyAllEditedData(TaskContext taskContext, EditInfo editInfo, Long linkedAlbumId) {
        copyMetadata(taskContext, EditInfo.getSourceId(editInfo), linkedAlbumId);
        copyTags(taskContext, EditInfo.getSourceId(editInfo), linkedAlbumId);
        // isEdited holds whether the copy row's favorite column is non-zero. When it is, the
        // linked item is marked favorite.
        if (EditInfo.isEdited(editInfo)) {
            scheduleUpload(taskContext, linkedAlbumId);
        }
        // Collection steps run only when the copy row names a collection. enqueueUpdate runs
        // before copyAlbumLink, whose update can only match a row that already exists for the
        // linked item.
        if (EditInfo.getAlbumId(editInfo) != null) {
            enqueueUpdate(taskContext, EditInfo.getAlbumId(editInfo), linkedAlbumId);
            copyAlbumLink(taskContext, EditInfo.getAlbumId(editInfo), EditInfo.getSourceId(editInfo), linkedAlbumId);
        }
    }

    public final void scheduleUpload(TaskContext taskContext, long targetId) {
        // Marks the given item as favorite with notifications suppressed, running the action
        // directly on this task context.
        FavoriteMediaArgs args = new FavoriteMediaArgs()
                .setMediaItemIds(targetId)
                .setFavorite(true)
                .setSkipNotification(true);
        new FavoriteMediaAction(args).run(taskContext);
    }

    public final void enqueueUpdate(TaskContext taskContext, long collectionId, Long linkedAlbumId) {
        MiCollectionActionBuilder args = new MiCollectionActionBuilder()
                .setSkipNotification(true)
                .setMediaItemId(linkedAlbumId)
                .setCollectionId(collectionId);
        new AddToMiCollectionsTask(args).run(taskContext);
    }

    public static String readTag(BaseQuery o) throws Exception {
        return o.getString(TagTable.tagName);
    }

    public final void addEditedTag(TaskContext taskContext, List<String> list) {
        // The tag text comes from a string resource, so it resolves for the current configuration;
        // the contains check keeps it from being added twice, e.g. ["a"] becomes ["a", tag] and
        // ["a", tag] stays unchanged.
        String editedFlowName = taskContext.getContext().getString(R.string.photo_edited_tag);
        if (!list.contains(editedFlowName)) {
            list.add(editedFlowName);
        }
    }

    public final void copyTags(TaskContext taskContext, long sourceId, long linkedAlbumId) {
        var mediaItemTagSchema = MediaItemTagSchema.getTable();
        List<String> tagNames = mediaItemTagSchema.newCounter(taskContext.getDatabase())
                .joins(MediaItemTagSchema.tagJoin())
                .where(MediaItemTagSchema.mediaItemIdColumn.equal(sourceId))
                .queryAs(new BaseQuery<>(new Column[]{TagTable.tagName}))
                .map(PhotoEditSync::readTag)
                .toList()
                .blockingGet();
        // A separate list is built so the edited tag can be appended without touching the query
        // result.
        ArrayList<String> working = new ArrayList<>(tagNames);
        addEditedTag(taskContext, working);
        // The sync is queued for the linked item only, carrying the source's tag names plus the
        // edited tag.
        taskContext.enqueue(new MediaTagSync(Collections.singletonList(linkedAlbumId), working, Collections.emptyList(), false));
    }

    public final void copyMetadata(TaskContext taskContext, long sourceId, long linkedAlbumId) {
        FileIdColumn.getTable().newCounter(taskContext.getDatabase())
                .where(FileIdColumn.ID.equal(sourceId))
                .queryAs(new MediaItemRecord(EDITED_COLUMNS))
                .forEach(r -> updateCopiedColumns(taskContext, linkedAlbumId, r))
                .execute();
    }

    public final void copyAlbumLink(TaskContext taskContext, long collectionId, long sourceId, long linkedAlbumId) {
        // Reads the source item's added-on time for that one collection; if the source has no row
        // there, nothing is updated, but the change notification is still registered.
        CollectionItemsTable.getTable().newCounter(taskContext.getDatabase())
                .where(CollectionItemsTable.MEDIA_ITEM_ID.equal(sourceId).and(CollectionItemsTable.COLLECTION_ID.equal(collectionId)))
                .queryAs(new BaseQuery<>(new Column[]{CollectionItemsTable.ADDED_ON}))
                .forEach(r -> updateLinkedRow(taskContext, linkedAlbumId, collectionId, r))
                .execute();
        taskContext.runInTransaction(PhotoEditSync::notifyChange);
    }

    /**
     * The update matches only the linked item's row in the same collection, so it changes nothing
     * when that row does not exist.
     */
    public static void updateLinkedRow(TaskContext taskContext, long linkedAlbumId, long collectionId, BaseQuery r) throws Exception {
        EntryBuilder entry = new EntryBuilder();
        entry.putLong(CollectionItemsTable.ADDED_ON, r.getLong(CollectionItemsTable.ADDED_ON));
        CollectionItemsTable.getTable().update(taskContext.getDatabase())
                .where(CollectionItemsTable.MEDIA_ITEM_ID.equal(linkedAlbumId)
                        .and(CollectionItemsTable.COLLECTION_ID.equal(collectionId)))
                .set(entry)
                .execute();
    }

    public static void updateCopiedColumns(TaskContext taskContext, long linkedAlbumId, MediaItemRecord r) throws Exception {
        EntryBuilder entry = new EntryBuilder();
        // With the single LOCAL_FILE_PATH column, the source's path string, null included, is
        // written to the linked item's row.
        for (var column : EDITED_COLUMNS) {
            entry.putString(column, r.getString(column));
        }
        FileIdColumn.getTable().update(taskContext.getDatabase())
                .where(FileIdColumn.ID.equal(linkedAlbumId))
                .set(entry)
                .execute();
    }

    public static void notifyImagesChanged(SQLiteDatabase sqLiteDatabase, SyncContext syncContext) {
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    public static void notifyChange(SQLiteDatabase sqLiteDatabase, SyncContext syncContext) {
        syncContext.addUri(MiCollectionItems.CONTENT_URI);
    }

    /**
     * Immutable snapshot of one copy row, built from the columns selected in loadEditedInfo.
     */
    public static class EditInfo {
        public final long targetId;
        public final String sourceName;
        public final String editedPath;
        public final long sourceId;
        public final Long linkedAlbumId;
        public final Long albumId;
        public final boolean isEdited;
        public final long originalId;

        public EditInfo(BaseQuery query) {
            this.targetId = query.getLong(CopyMediaItemSchema.idColumn);
            this.sourceName = query.getString(CopyMediaItemSchema.sourcePathColumn);
            this.editedPath = query.getString(CopyMediaItemSchema.outputPathColumn);
            this.sourceId = query.getLong(CopyMediaItemSchema.sourceMediaItemIdColumn);
            // Non-null for rows from loadEditedInfo because of its where clause.
            this.linkedAlbumId = query.getNullableLong(CopyMediaItemSchema.destinationMediaItemIdColumn);
            this.albumId = query.getNullableLong(CopyMediaItemSchema.collectionIdColumn);
            // Any non-zero favorite value counts as true, e.g. 1 or 2 both give true.
            this.isEdited = query.getLong(CopyMediaItemSchema.favoriteColumn) != 0;
            Long value = query.getNullableLong(FileIdColumn.ALBUM_ID);
            // Long.MIN_VALUE stands for a missing value
            this.originalId = value != null ? value : Long.MIN_VALUE;
        }

        public static long getOriginalId(EditInfo editInfo) {
            return editInfo.originalId;
        }

        public static long getSourceId(EditInfo editInfo) {
            return editInfo.sourceId;
        }

        public static Long getAlbumId(EditInfo editInfo) {
            return editInfo.albumId;
        }

        public static Long getLinkedAlbumId(EditInfo editInfo) {
            return editInfo.linkedAlbumId;
        }

        public static long getTargetId(EditInfo editInfo) {
            return editInfo.targetId;
        }

        public static String getSourceName(EditInfo editInfo) {
            return editInfo.sourceName;
        }

        public static String getEditedPath(EditInfo editInfo) {
            return editInfo.editedPath;
        }

        public static boolean isEdited(EditInfo editInfo) {
            return editInfo.isEdited;
        }
    }
}
