/*
 * Merges MediaItem5 responses, keyed by fileId, through the MediaItemMerger base. It selects rows
 * whose CLOUD_ID is among the media ids and writes items with a SyncedMediaWriter. Ids passed to
 * onInserted accumulate until flushChanges, which first runs the base flush. If any ids are
 * pending, it then marks MEDIA_ITEMS dirty and adds flag 65536 to those ids before the STATE
 * update.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase

class MediaItemMerger2(response: List<MediaItem5>) :
    MediaItemMerger<MediaItem5>(toFileIdMap(response)) {

    var hasPending = false
    val pendingMediaItemIds = mutableListOf<Long>()

    override fun flushChanges(db: SQLiteDatabase, mergeState: SyncContext) {
        super.flushChanges(db, mergeState)

        if (hasPending) {
            mergeState.markDirty(FactoryRegistry.MEDIA_ITEMS)
            MediaItemMergeHelper.addMediaItemFlags(db, mergeState, pendingMediaItemIds, 65536, 0)
        }

        // Apply flag 65536 to the STATE column of every row whose CLOUD_ID is one of the media ids.
        val values = EntryBuilder().putComputed(FileIdColumn.STATE) { s -> s.bitOr(65536) }
        FileIdColumn.getTable()
                .update(db)
                .where(FileIdColumn.CLOUD_ID.`in`(getMediaIds()))
                .set(values)
                .execute()
    }

    override fun getSelection(): SqlExpression = FileIdColumn.CLOUD_ID.`in`(getMediaIds())

    override fun getMergeId(reader: MediaItemRecord2): Long? = reader.getId()

    override fun createMerger(mergeState: SyncContext): ItemBinder<MediaItem5> =
            SyncedMediaWriter(mergeState, false)

    /**
     * Duplicates leave no pending state behind.
     */
    override fun onDuplicate(mediaItemId: Long, mergeId: Long?) {
    }

    override fun onInserted(mediaItemId: Long) {
        hasPending = true
        pendingMediaItemIds += mediaItemId
    }

    companion object {
        /**
         * When a fileId repeats, the later item replaces the earlier one, so the map keeps the
         * last.
         */
        private fun toFileIdMap(response: List<MediaItem5>): Map<Long, MediaItem5> = HashMap<Long, MediaItem5>().apply {
            response.forEach {
                this[it.fileId] = it
            }
        }
    }
}
