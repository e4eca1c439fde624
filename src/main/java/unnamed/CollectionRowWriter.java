/*
 * Writes one row describing a media item copy into the copy-media table, inside a transaction that
 * the task context runs, then reports success.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class CollectionRowWriter implements ChallengeAction {
	public final MediaItemArgs entry;

	public CollectionRowWriter(MediaItemArgs entry) {
		this.entry = entry;
	}

	private void insertRow(
			SQLiteDatabase database, SyncContext synchronizationContext) {
		TableSchema schema = CopyMediaItemSchema.getSchema();

		// The output path column takes the media store path when it is non-null, else the plain
		// output path. A collection id equal to Long.MIN_VALUE means none and is stored as null,
		// for example no collection gives NULL rather than the minimum long. The favorite flag is
		// stored as 1 or 0.
		InsertBuilder insertStatement =
				schema.newQuery(database)
							.setValues(
									new EntryBuilder()
											.putString(CopyMediaItemSchema.sourcePathColumn, this.entry.getSourcePath())
											.putLong(
													CopyMediaItemSchema.sourceMediaItemIdColumn,
													this.entry.getSourceMediaItemId())
											.putString(
													CopyMediaItemSchema.outputPathColumn,
													(this.entry.getMediaStoreOutputPath() != null)
															? this.entry.getMediaStoreOutputPath()
															: this.entry.getOutputPath())
											.putNumber(
													CopyMediaItemSchema.collectionIdColumn,
													(this.entry.getCollectionId() == Long.MIN_VALUE)
															? null
															: Long.valueOf(this.entry.getCollectionId()))
											.putLong(CopyMediaItemSchema.favoriteColumn, this.entry.isFavorite() ? 1L : 0L));

		insertStatement.executeInsert();
	}

	@Override
	public SyncResult run(TaskContext context) {
		// SyncResult.Ok is returned whenever runInTransaction returns normally.
		context.runInTransaction(this::insertRow);

		return SyncResult.Ok;
	}
}
