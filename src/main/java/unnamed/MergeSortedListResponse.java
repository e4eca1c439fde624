package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges media list response items and updates the database accordingly.
 * <p>
 * Also updates the:
 * <ul>
 * <li>Next delta start time
 * <li>Full sync flags per media type
 * </ul>
 */
public final class MergeSortedListResponse extends MediaItemMerger<MediaItem5> {
	public final SyncOptions queryOptions;
	public final Date startDate;
	public final SyncPolicy dateRange;
	/**
	 * Set by any insert. flushChanges then marks factory11 dirty.
	 */
	public boolean needsRefresh;

	/**
	 * Creates a new instance.
	 *
	 * @param response     list response
	 * @param queryOptions query options for the response
	 * @param startDate    start date for delta
	 * @param dateRange    date range of the query
	 */
	public MergeSortedListResponse(
			final MediaListHolder response,
			final SyncOptions queryOptions,
			final Date startDate,
			final SyncPolicy dateRange) {
		super(buildItemMap(response));
		this.queryOptions = queryOptions;
		this.startDate = startDate;
		this.dateRange = dateRange;
	}

	/**
	 * Keys items by fileId. A null response, list or item gives an empty or smaller map. A later
	 * item with the same fileId replaces an earlier one.
	 */
	public static Map<Long, MediaItem5> buildItemMap(final MediaListHolder response) {
		List<MediaItem5> mediaItems = null;
		PhotoCollection miListHolder = response != null ? response.mediaList : null;
		if (null != miListHolder) {
			mediaItems = miListHolder.mediaItems;
		}
		Map<Long, MediaItem5> itemMap = new HashMap<Long, MediaItem5>();
		if (null != mediaItems) {
			for (MediaItem5 mediaItem : mediaItems) {
				if (null == mediaItem) {
					continue;
				}
				itemMap.put(mediaItem.fileId, mediaItem);
			}
		}
		return itemMap;
	}

	@Override
	public void flushChanges(final SQLiteDatabase db, final SyncContext scope) {
		super.flushChanges(db, scope);

		// Save the next delta start time if none is stored yet
		if ((null != startDate) && (null == BackupDatabase.getNextDeltaStartDate(db))) {
			BackupDatabase.setNextDeltaStartDate(db, startDate.getTime());
			Logger5.info("MergeSortedListResponse", "next delta start date: %s", startDate);
		}

		// Mark the media type as fully synced when the query had no date bounds
		if ((dateRange.isEndOpen()) && dateRange.isStartOpen()) {
			// Only media types 1 and 2 have a full-sync flag. Other types are left unchanged.
			switch (queryOptions.getMediaType()) {
				case 1:
					BackupDatabase.setType1FullySynced(db, true);
					break;
				case 2:
					BackupDatabase.setType2FullySynced(db, true);
					break;
			}
		}

		if (needsRefresh) {
			scope.markDirty(FactoryRegistry.factory11);
		}

		// Similar items are merged last, using the items and id map as they stand after the base
		// flush.
		SimilarItemsMerger similarItemsMerger = new SimilarItemsMerger(getItems(), getIdMap());
		similarItemsMerger.execute(db, scope);
	}

	@Override
	public SqlExpression getSelection() {
		// Local items matching the status, media type and date range of the query,
		// or items listed in the response
		SqlExpression itemSelection = FileIdColumn.STATE.hasMaskedFlags(1, 8192);

		// A media type of 0 adds no type filter, so every type matches.
		if (queryOptions.getMediaType() != 0) {
			itemSelection = itemSelection.and(FileIdColumn.MEDIA_TYPE.equal(queryOptions.getMediaType()));
		}

		// Each closed end of the range adds a bound. With an open start and a set end, only ENCODED_ON
		// at most end applies. With both ends open, no date filter is added.
		if (!dateRange.isEndOpen() && !dateRange.isStartOpen()) {
			itemSelection = itemSelection.and(FileIdColumn.ENCODED_ON.between(dateRange.getStart(), dateRange.getEnd()));
		} else if (!dateRange.isEndOpen()) {
			itemSelection = itemSelection.and(FileIdColumn.ENCODED_ON.lessOrEqual(dateRange.getEnd()));
		} else if (!dateRange.isStartOpen()) {
			itemSelection = itemSelection.and(FileIdColumn.ENCODED_ON.greaterOrEqual(dateRange.getStart()));
		}
		// Items listed in the response always match by file id, even outside the status, type or
		// date filter.
		return FileIdColumn.CLOUD_ID.in(getMediaIds()).or(itemSelection);
	}

	@Override
	public Long getMergeId(final MediaItemRecord2 mediaItem) {
		// Local rows are paired with response items by their remote id.
		return mediaItem.getCloudId();
	}

	@Override
	public ItemBinder<MediaItem5> createMerger(final SyncContext context) {
		return new SyncedMediaWriter(context, queryOptions.isFullSync());
	}

	@Override
	public void onDuplicate(final long dbId, final Long remoteId) {
		// A duplicate counts as handled for its local row id.
		addSyncInfoId(dbId);
	}

	@Override
	public void onInserted(final long rowId) {
		needsRefresh = true;
		// Every insert sets needsRefresh, but the row is marked handled only on a full sync.
		if (queryOptions.isFullSync()) {
			addSyncInfoId(rowId);
		}
	}
}
