/*
 * A singleton enum that queries the tag-to-media-item table. queryItemsByTag joins tag rows with
 * media_items, filters on bits of the id column, sorts by media_item_encoded_on ascending and maps
 * each row through ITEM_MAPPER. queryItemIdsByTag reads only the media item id column from the tag
 * table, without join or sort. TagQueries builds both queries and passes them to CursorQueries.
 */
package unnamed;

import android.database.Cursor;

import com.brirotix.provider.ProviderContract;

import java.util.List;
import java.util.Locale;

public enum TagMediaRepository
{
	INSTANCE;

	/**
	 * Reads the row at the cursor's current position, so the caller positions the cursor before
	 * each call.
	 */
	public static final Mapper<Cursor, MediaItem2> ITEM_MAPPER = TagMediaRepository::toMediaItem;


	public static TagMediaRepository getInstance() {
		return INSTANCE;
	}

	public static MediaItem2 toMediaItem(Cursor cursor) {
		return MediaItem2.readFromCursor(cursor, cursor.getPosition());
	}

	public List<MediaItem2> queryItemsByTag(long tagId) {
		return CursorQueries.mapList(TagQueries.itemsQueryByTag(tagId), ITEM_MAPPER);
	}

	public List<Long> queryItemIdsByTag(long tagId) {
		return CursorQueries.queryIds(TagQueries.idsQueryByTag(tagId));
	}

	public static class TagQueries
	{
		/**
		 * Yields "media_item_encoded_on ASC".
		 */
		public static final String SORT_ORDER = String.format(Locale.US, "%s ASC",
				"media_item_encoded_on");


		public static Cursor itemsQueryByTag(long tagId) {
			return itemsByTagCursor(tagId);
		}

		public static Cursor idsQueryByTag(long tagId) {
			return idsByTagCursor(tagId);
		}

		public static QueryBuilder2 baseSelect() {
			return new QueryBuilder2()
				.setUri(ProviderContract.MediaItemTagsContract.CONTENT_URI)
				.setTable("media_item_tags");
		}

		public static Cursor itemsByTagCursor(long tagId) {
			// Keeps rows whose id column passes whereBitAnd with 10 and whereBitClear with 8192
			// and 64, plus the tag match.
			return runQuery(joinedSelect()
					.whereBitAnd(FileIdColumn.ID.getName(), 10)
					.whereBitClear(FileIdColumn.ID.getName(), 8192)
					.whereEquals("media_item_tag_tag_id", tagId)
					.whereBitClear(FileIdColumn.ID.getName(), 64)
			);
		}

		public static Cursor idsByTagCursor(long tagId) {
			// No join or ordering here; the only projected column is the media item id.
			return CursorQueries.query(baseSelect()
					.whereEquals("media_item_tag_tag_id", tagId),
					"media_item_tag_media_item_id");
		}

		public static QueryBuilder2 joinedSelect() {
			return new QueryBuilder2()
					.useCustomQuery()
					.setUri(ProviderContract.TagItemsContract.CONTENT_URI)
					.setTable("media_item_tags LEFT OUTER JOIN media_items ON media_item_tag_media_item_id=media_item_id")
					.orderBy(SORT_ORDER);
		}

		public static Cursor runQuery(QueryBuilder2 query) {
			// Every joined query shares MediaItem2.PROJECTION as its column list.
			return CursorQueries.query(query, MediaItem2.PROJECTION);
		}
	}
}
