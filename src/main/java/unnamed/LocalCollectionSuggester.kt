/*
 * Creates a collection from recent media when the user is not premium. run names it after the
 * current time, queries recent file ids in ascending date order and groups them into dense time
 * windows. If any ids survive, it inserts the collection in a transaction, then posts a
 * notification, an in-app message and a prefs flag. The insert stores its results on this
 * instance, and createCollection reads them afterwards.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.brirotix.BriroTixApplication
import com.brirotix.app.AppLocale
import com.brirotix.orbic.R

class LocalCollectionSuggester : ChallengeAction {

    /**
     * Set inside the insert transaction from the upserted row id and read afterwards for logging
     * and the notification; zero until a collection is created.
     */
    var collectionId: Long = 0
    var isFirstCollection: Boolean = false

    override fun run(state: TaskContext): SyncResult {
        // Premium state skips the whole query and reports Ok.
        if (CacheManager.getInstance().stateFlags.isPremium) {
            AppLog.debug("SuggestCollectionLocally", "User is logged in so no need for the sync");
            return SyncResult.Ok;
        }

        AppLog.debug(TAG, "starting the sync");

        // Use empty fallbacks to avoid Flowable errors and log errors

        try {
            // The name is the resource string followed by the current time in the metadata date
            // format, so each run gets a time-stamped name.
            val collectionName =
                BriroTixApplication.getInstance().applicationContext.getString(R.string.collection_created_name) +
                AppLocale.getDateFormat(
                    state.getContext(),
                    R.string.metadata_date_taken_format,
                ).format(System.currentTimeMillis())

            // defaultIfEmpty turns an empty stream into an empty list, which createSuggestion maps
            // to Ok; blockingFirst blocks this thread until the first result.
            return queryRecentMediaIds()
                .defaultIfEmpty(emptyList())
                .flatMap { ids -> createSuggestion(state, this, collectionName, ids) }
                .blockingFirst();

        } catch (e: NoSuchElementException) {
            // A stream that completes with nothing still counts as success.
            AppLog.error(TAG, "No elements found in Flowable", e);
            return SyncResult.Ok;

        } catch (e: Exception) {
            // Every other exception reaching this point is reported as IOError.
            AppLog.error(TAG, "Exception during sync", e);
            return SyncResult.IOError;
        }
    }

    /**
     * The window starts at now minus the colorScheme setting; ascending ENCODED_ON order is
     * required because filterByTimeWindow stops scanning at the first item too far ahead.
     */
    fun queryRecentMediaIds(): ReactiveFlow<List<Long>> {
        return FileIdColumn.query(BriroTixApplication.getInstance().applicationContext)
            .where(FileIdColumn.ENCODED_ON
                    .greaterThan(System.currentTimeMillis() - PlatformSettings.create().colorScheme)
            )
            .orderBy(OrderByClause(FileIdColumn.ENCODED_ON).ascending())
            .select(FileIdColumn.CLOUD_ID, FileIdColumn.ENCODED_ON)
            .stream(SchedulerProvider.getIoScheduler())
            .map({ items -> readCursorPairs(items) })
            .map({ items -> filterByTimeWindow(items) });
    }

    companion object {
        /**
         * Reads (CLOUD_ID, ENCODED_ON) pairs in cursor order and closes the cursor via use; an
         * empty cursor gives an empty list, and a missing column throws.
         */
        private fun readCursorPairs(cursor: Cursor): List<HeaderPair<Long, Long>> {
            val pairs = ArrayList<HeaderPair<Long, Long>>();

            cursor.use {
                if (cursor.moveToFirst()) {
                    val fileIdColumn = cursor.getColumnIndexOrThrow(FileIdColumn.CLOUD_ID.toString())
                    val dateAddedColumn = cursor.getColumnIndexOrThrow(FileIdColumn.ENCODED_ON.toString())

                    do {
                        val fileId = cursor.getLong(fileIdColumn)
                        val dateAdded = cursor.getLong(dateAddedColumn)
                        pairs.add(HeaderPair(fileId, dateAdded))
                    } while (cursor.moveToNext())
                }
            }

            return pairs;
        }

        /**
         * From each item, collects following ids within the layoutMode setting of its date that no
         * earlier window claimed, keeping them only if at least featureZ; ids from a short window
         * stay claimed. With window 15, threshold 2 and dates 0, 10, 20, 100: index 0 takes 0 and
         * 10, kept; index 1 takes only 20, dropped; index 3 takes only 100, dropped; the result is
         * the ids at 0 and 10.
         */
        private fun filterByTimeWindow(items: List<HeaderPair<Long, Long>>): List<Long> {
            val result = java.util.ArrayList<Long>();
            val usedFileIds = java.util.LinkedHashSet<Long>();

            for (index in 0 until items.size) {
                val currentDate = items[index].second;
                val itemsList = java.util.ArrayList<Long>();

                for (innerIndex in index until items.size) {
                    val nextDate = items[innerIndex].second;

                    if (nextDate - currentDate <= PlatformSettings.create().layoutMode) {
                        val nextFileId = items[innerIndex].first;

                        if (!usedFileIds.contains(nextFileId)) {
                            itemsList.add(nextFileId)
                            usedFileIds.add(nextFileId)
                        }
                    } else {
                        break
                    }
                }

                if (itemsList.size >= PlatformSettings.create().featureZ) {
                    // Found suggestion
                    result.addAll(itemsList)
                }
            }

            return result;
        }

        private fun createSuggestion(
            state: TaskContext,
            self: LocalCollectionSuggester,
            collectionName: String,
            ids: List<Long>
        ): StreamPublisher<SyncResult> {
            // An empty list skips analytics and all database work.
            return if (!ids.isEmpty()) {
                AppLog.debug(TAG, "YES: $ids");
                AnalyticsEvents.autoCreateEvent();
                ReactiveFlow.fromCallable { createCollection(state, self, collectionName, ids) }
            } else {
                AppLog.debug(TAG, "No media items found.");
                ReactiveFlow.just(SyncResult.Ok);
            }
        }

        private fun createCollection(
            state: TaskContext,
            self: LocalCollectionSuggester,
            collectionName: String,
            list: List<Long>
        ): SyncResult {
            // insertCollectionRecord writes collectionId and isFirstCollection on self inside the
            // transaction, so the steps below must run after it.
            state.runInTransaction { database, mergeState ->
                insertCollectionRecord(
                    collectionName,
                    self,
                    database,
                    mergeState
                )
            };
            AppLog.info(
                TAG,
                "created suggested collection id=%s name='%s' first=%s",
                self.collectionId,
                collectionName,
                self.isFirstCollection
            );

            // show the notification that the collection was created for you
            MiCollectionActionBuilder()
                .setCollectionId(self.collectionId)
                .setMediaItemId(*list.toLongArray())
                .setNotificationFromSuggestedCollection(true)
                .setClickableNotification(true)
                .addToMiCollection(BriroTixApplication.getInstance().applicationContext);

            NotificationHelper.showInAppMessage(
                BriroTixApplication.getInstance().applicationContext.getString(R.string.collection_check_your_collections),
                BriroTixApplication.getInstance().applicationContext
                    .getString(R.string.collection_created_for_you, collectionName)
            );

            LocalCollectionPrefs(BriroTixApplication.getInstance().applicationContext)
                .setShowCollectionsPrompt(true);

            return SyncResult.Ok;
        }

        /**
         * The parameter named collectionId is the suggester whose fields receive the result; db
         * must be non-null, as the !! throws otherwise.
         */
        private fun insertCollectionRecord(
            title: String,
            collectionId: LocalCollectionSuggester,
            db: SQLiteDatabase?,
            state: SyncContext
        ) {
            val collection = MediaMetadata();
            collection.title = title;

            collection.setFlag(2L, true);
            collection.dateAdded = System.currentTimeMillis();
            collectionId.collectionId = CollectionDao.upsertCollection(collection, null, db!!);

            state.addUri(MiCollectionUri.URI);
            state.markDirty(FactoryRegistry.COLLECTIONS);

            // Count the collections once this one has been created to tell whether it is the first.
            val numCollections = SqlQueryBuilder()
                .whereBitClear("state", 8)
                .count(db, "collections");
            collectionId.isFirstCollection = numCollections == 1;
        }

        // Log Category
        private const val TAG = "SuggestCollectionLocally";
    }
}
