/*
 * Maps provider paths to database queries over FileIdColumn and to file and type lookups.
 * buildRoutes registers one lambda per path. Each list route calls queryItems with a media type,
 * three mode switches and a SourceFilter. queryItems turns these into flag masks and column tests,
 * and runQuery then applies the caller's projection, selection, sort, grouping, limit and offset.
 * Item routes take the id from position 1 of the path and query by ID, open the stored file, or
 * derive a MIME type from the file name.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.brirotix.provider.MMContentProvider;
import com.brirotix.provider.ProviderContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Content-provider routes for media items: URI builders, a query per list path, file opening and
 * MIME lookup. The FLAG constants are bits of the STATE column.
 */
public final class MediaItemQueries {

	/**
	 * Media type bits. ANY is PHOTO | VIDEO (1 | 2 = 3), so a single bitwise test in queryItems
	 * admits either kind.
	 */
	private static final int MEDIA_TYPE_PHOTO = 1;
	private static final int MEDIA_TYPE_VIDEO = 2;
	private static final int MEDIA_TYPE_ANY = 3;
	private static final long MEDIA_TYPE_NONE = 0L;

	private static final int FLAG_STORED_IN_LOCAL = 0x4;
	private static final int FLAG_FAVORITE = 0x80;
	private static final int FLAG_SAVED_TO_SECURE_FOLDER = 0x2000;
	private static final int FLAG_RECENTLY_DELETED = 0x10000;

	/**
	 * defaultUri comes from the provider contract. Every builder below goes through
	 * MMContentProvider.buildGlobalUri with the same path strings that buildRoutes registers.
	 */
	public static Uri defaultUri() {
		return ProviderContract.MediaItemsContract.CONTENT_URI;
	}

	public static Uri mediaItemsUri() {
		return MMContentProvider.buildGlobalUri("media_items").build();
	}

	public static Uri mediaItemUri(long mediaItemId) {
		return MMContentProvider.buildGlobalUri("media_items/#", mediaItemId).build();
	}

	public static Uri homeUri() {
		return MMContentProvider.buildGlobalUri("home").build();
	}

	public static Uri photosUri() {
		return MMContentProvider.buildGlobalUri("photos").build();
	}

	public static Uri cloudPhotosUri() {
		return MMContentProvider.buildGlobalUri("photos_only_cloud").build();
	}

	public static Uri devicePhotosUri() {
		return MMContentProvider.buildGlobalUri("photos_only_device").build();
	}

	public static Uri videosUri() {
		return MMContentProvider.buildGlobalUri("videos").build();
	}

	public static Uri cloudVideosUri() {
		return MMContentProvider.buildGlobalUri("videos_only_cloud").build();
	}

	public static Uri deviceVideosUri() {
		return MMContentProvider.buildGlobalUri("videos_only_device").build();
	}

	public static Uri favoritesUri() {
		return MMContentProvider.buildGlobalUri("favorites").build();
	}

	public static Uri favoritePhotosUri() {
		return MMContentProvider.buildGlobalUri("favorites_only_photos").build();
	}

	public static Uri favoriteVideosUri() {
		return MMContentProvider.buildGlobalUri("favorites_only_videos").build();
	}

	public static Uri protectedItemsUri() {
		return MMContentProvider.buildGlobalUri("protected_items").build();
	}

	public static Uri recentlyDeletedLocalUri() {
		return MMContentProvider.buildGlobalUri("recently_deleted_local").build();
	}

	public static Uri recentlyDeletedCloudUri() {
		return MMContentProvider.buildGlobalUri("recently_deleted_cloud").build();
	}

	public static Uri buildFileUri(long mediaItemId) {
		return MMContentProvider.buildGlobalUri("media_items/#/file", mediaItemId).build();
	}

	/**
	 * Returns the id for either item path. It returns null when the URI matches neither path or
	 * when the id segment is not a valid long.
	 */
	public static Long parseMediaItemId(Uri uri) {
		if (MMContentProvider.matchesPath(uri, "media_items/#")) {
			String lastSegment = uri.getLastPathSegment();
			try {
				return Long.parseLong(lastSegment);
			} catch (NumberFormatException e) {
				return null;
			}
		}

		if (MMContentProvider.matchesPath(uri, "media_items/#/file")) {
			List<String> segments = uri.getPathSegments();
			// For media_items/42/file the segments end with "42", "file", so size - 2 picks "42".
			String idSegment = segments.get(segments.size() - 2);
			try {
				return Long.parseLong(idSegment);
			} catch (NumberFormatException e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Builds an in-memory cursor for one item with MatrixCursor: at most one row, and no row when
	 * the id has no record.
	 */
	public static Cursor fileInfoCursor(UriQueryParams params, long mediaItemId) {
		MediaItemRecord3 record = (MediaItemRecord3) FileIdColumn.query(params.getDatabase())
			.where(FileIdColumn.ID.equal(mediaItemId))
			.select(new MediaItemRecord2(
				FileIdColumn.FILE_SIZE,
				FileIdColumn.DELETED_ON,
				FileIdColumn.LOCAL_FILE_PATH,
				FileIdColumn.FILE_NAME
			))
			.map(MediaItemRecord3::new)
			.firstOrDefault(null);

		String[] columns = params.getProjection();
		if (columns == null) {
			// Callers that pass no projection get the two columns that OpenableColumns defines for
			// opened content.
			columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
		}

		MatrixCursor cursor = new MatrixCursor(columns);
		if (record != null) {
			Object[] values = new Object[columns.length];
			// Values follow the requested column order, so a projection of {SIZE, "x"} gives
			// [fileSize, null]; MediaStore's DATA column gets the local path.
			for (int i = 0; i < columns.length; i++) {
				switch (columns[i]) {
					case OpenableColumns.DISPLAY_NAME:
						values[i] = record.getFileName();
						break;
					case OpenableColumns.SIZE:
						values[i] = record.getFileSize();
						break;
					case MediaStore.MediaColumns.DATA:
						values[i] = record.getPath();
						break;
					default:
						values[i] = null;
						break;
				}
			}
			cursor.addRow(values);
		}

		return cursor;
	}

	public static Cursor queryAllMediaItems(UriQueryParams params) {
		// Unlike the list routes, this one has no owner, media type or secure-folder test. It only
		// drops rows that carry the recently-deleted flag, and it passes no default sort.
		return runQuery(params, FileIdColumn.STATE.lacksFlags(FLAG_RECENTLY_DELETED));
	}

	public static Cursor queryMediaItem(UriQueryParams params) {
		// Position 1 is the # in media_items/#; the handlers below use the same index for
		// media_items/#/file.
		return runQuery(params, FileIdColumn.ID.equal(params.getIdAt(1)));
	}

	public static Cursor queryHome(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_ANY, false, false, false, SourceFilter.NONE);
	}

	public static Cursor queryPhotos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_PHOTO, false, false, false, SourceFilter.NONE);
	}

	public static Cursor queryCloudPhotos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_PHOTO, false, false, false, SourceFilter.CLOUD);
	}

	public static Cursor queryDevicePhotos(UriQueryParams params) {
		// Device-only filtering rests on the stored-in-local flag, which BOTH adds to the required
		// flags in queryItems. It does not use the cloud id.
		return queryItems(params, MEDIA_TYPE_PHOTO, false, false, false, SourceFilter.BOTH);
	}

	public static Cursor queryVideos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_VIDEO, false, false, false, SourceFilter.NONE);
	}

	public static Cursor queryCloudVideos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_VIDEO, false, false, false, SourceFilter.CLOUD);
	}

	public static Cursor queryDeviceVideos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_VIDEO, false, false, false, SourceFilter.BOTH);
	}

	public static Cursor queryFavorites(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_ANY, true, false, false, SourceFilter.NONE);
	}

	public static Cursor queryFavoritePhotos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_PHOTO, true, false, false, SourceFilter.NONE);
	}

	public static Cursor queryFavoriteVideos(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_VIDEO, true, false, false, SourceFilter.NONE);
	}

	public static Cursor queryProtectedItems(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_ANY, false, true, false, SourceFilter.NONE);
	}

	public static Cursor queryRecentlyDeletedLocal(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_ANY, false, false, true, SourceFilter.LOCAL);
	}

	public static Cursor queryRecentlyDeletedCloud(UriQueryParams params) {
		return queryItems(params, MEDIA_TYPE_ANY, false, false, true, SourceFilter.CLOUD);
	}

	/**
	 * openFileDescriptor and openMediaItemFile serve the file path and the item path respectively,
	 * and they resolve the item in the same way.
	 */
	public static AssetFileDescriptor openFileDescriptor(UriQueryParams params, String mode) throws FileNotFoundException {
		return openFileDescriptorForItem(params, mode, params.getIdAt(1));
	}

	public static AssetFileDescriptor openMediaItemFile(UriQueryParams params, String mode) throws FileNotFoundException {
		return openFileDescriptorForItem(params, mode, params.getIdAt(1));
	}

	public static String getFileMimeType(UriQueryParams params) {
		return queryMimeType(params, params.getIdAt(1));
	}

	public static String getMediaItemType(UriQueryParams params) {
		return queryMimeType(params, params.getIdAt(1));
	}

	public static Cursor queryMediaItemFileInfo(UriQueryParams params) {
		return fileInfoCursor(params, params.getIdAt(1));
	}

	/**
	 * Worked masks: queryFavoritePhotos gives required 0x80 and excluded 0x2000 | 0x10000 =
	 * 0x12000. queryHome gives required 0 and excluded 0x40 | 0x2000 | 0x10000 = 0x12040.
	 * queryProtectedItems gives required 0x2000 and excluded 0x10000. The trash lists give
	 * required 0x10000 and excluded 0x40 | 0x2000.
	 */
	public static Cursor queryItems(UriQueryParams params, int mediaType, boolean favorites, boolean secure, boolean trashed, SourceFilter sourceFilter) {
		int requiredFlags = 0;
		if (favorites) {
			requiredFlags |= FLAG_FAVORITE;
		}
		if (secure) {
			requiredFlags |= FLAG_SAVED_TO_SECURE_FOLDER;
		}

		int excludedFlags = 0;
		if (!favorites && !secure) {
			// Bit 64 is excluded only when neither favorites nor secure is asked for, so favorites
			// and secure lists can include rows with that bit set.
			excludedFlags |= 64;
		}
		if (!secure) {
			// Secure-folder items are left out of every list except the secure one.
			excludedFlags |= FLAG_SAVED_TO_SECURE_FOLDER;
		}
		if (trashed) {
			// The recently-deleted bit is required in trash lists and excluded from all other
			// queryItems lists, so an item shows up in only one of the two groups.
			requiredFlags |= FLAG_RECENTLY_DELETED;
		} else {
			excludedFlags |= FLAG_RECENTLY_DELETED;
		}
		if (sourceFilter == SourceFilter.BOTH) {
			requiredFlags |= FLAG_STORED_IN_LOCAL;
		}

		// Every list route is limited to rows whose OWNER_ID is -1, on top of the flag-mask tests. A
		// delete clears the wanted bits (2, 8) that live lists need, so trash lists skip that test.
		SqlExpression expression =
			FileIdColumn.OWNER_ID.equal(-1L).and(FileIdColumn.STATE.bitAnd(trashed ? FLAG_RECENTLY_DELETED : 10))
				.and(FileIdColumn.STATE.hasMaskedFlags(requiredFlags, excludedFlags));

		// A row passes when it passes the MEDIA_TYPE bitAnd test for the requested type or has
		// MEDIA_TYPE 0, so type-0 rows appear in photo, video and mixed lists alike.
		expression = expression.and(FileIdColumn.MEDIA_TYPE.bitAnd(mediaType).or(FileIdColumn.MEDIA_TYPE.equal(MEDIA_TYPE_NONE)));

		// LOCAL and CLOUD split on whether the item has a cloud id.
		switch (sourceFilter) {
			case LOCAL:
				expression = expression.and(FileIdColumn.CLOUD_ID.isNull());
				break;
			case CLOUD:
				expression = expression.and(FileIdColumn.CLOUD_ID.isNotNull());
				break;
			case NONE:
				// no-op
				break;
			case BOTH:
				// the requiredFlags above will take care of this
				break;
		}

		// Trash lists sort by DELETED_ON, newest first. Other lists sort by ENCODED_ON, newest
		// first, with ties broken by FILE_NAME ascending. runQuery receives these only as
		// defaults.
		OrderByClause deletedOrder = new OrderByClause(FileIdColumn.DELETED_ON).descending();
		OrderByClause dateTakenOrder = new OrderByClause(FileIdColumn.ENCODED_ON).descending();
		OrderByClause nameOrder = new OrderByClause(FileIdColumn.FILE_NAME).ascending();

		if (trashed) {
			return runQuery(params, expression, deletedOrder);
		} else {
			return runQuery(params, expression, dateTakenOrder, nameOrder);
		}
	}

	/**
	 * Shared tail of every list query. applySelection combines the caller's selection with the
	 * route's expression, and defaultSortOrder goes to getOrDefaultFilters as the fallback order.
	 * Grouping, limit, offset and projection come straight from params.
	 */
	public static Cursor runQuery(UriQueryParams params, SqlExpression expression, OrderByClause... defaultSortOrder) {
		return FileIdColumn.SCHEMA
			.newCounter(params.getDatabase())
			.where(params.applySelection(expression))
			.orderBy(params.getOrDefaultFilters(defaultSortOrder))
			.groupBy(params.getGroupBy())
			.limit(params.getLimit())
			.offset(params.getOffset())
			.cursorForColumns(params.getProjection());
	}

	public static AssetFileDescriptor openFileDescriptorForItem(UriQueryParams params, String mode, long mediaItemId) throws FileNotFoundException {
		MediaItemRecord2 projection = new MediaItemRecord2(FileIdColumn.LOCAL_FILE_PATH, FileIdColumn.PARENT_ID);
		MediaItemRecord3 item = (MediaItemRecord3) FileIdColumn.query(params.getDatabase())
			.where(FileIdColumn.ID.equal(mediaItemId))
			.select(projection)
			.map(MediaItemRecord3::new)
			.firstOrDefault(null);

		// An unknown id ends as FileNotFoundException, and so does an item that yields no file.
		if (item == null) {
			throw new FileNotFoundException();
		}

		// A stored local path wins. Otherwise the file is looked up through
		// AudioSessionStore.getCachedFile by PARENT_ID, and the check below catches any null
		// result.
		File itemFile = (item.getPath() != null)
			? new File(item.getPath())
			: (item.getParentId() != null)
			? AudioSessionStore.getInstance(params.getContext()).getCachedFile(item.getParentId())
			: null;

		if (itemFile == null) {
			throw new FileNotFoundException();
		}

		// parseMode turns the mode string, such as "r" or "rw", into ParcelFileDescriptor flags;
		// open throws FileNotFoundException if the file cannot be opened.
		ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(itemFile, ParcelFileDescriptor.parseMode(mode));
		// Start 0 with length -1 (AssetFileDescriptor.UNKNOWN_LENGTH) exposes the whole file.
		return new AssetFileDescriptor(descriptor, 0, -1);
	}

	public static String queryMimeType(UriQueryParams params, long mediaItemId) {
		// Utilities.getMimeType infers the type from FILE_NAME, not from the file's content.
		String type = Utilities.getMimeType(FileIdColumn.query(params.getDatabase())
			.where(FileIdColumn.ID.equal(mediaItemId))
			.queryString(FileIdColumn.FILE_NAME));

		// When StringUtils.isEmpty reports the type as empty, the generic binary type is returned
		// instead.
		return StringUtils.isEmpty(type) ? "application/octet-stream" : type;
	}

	/**
	 * Every list path gets a query handler. Both item paths also get a file opener and a type
	 * handler, and media_items/#/file uses its file-info cursor as its query.
	 */
	public static ProviderRegistry buildRoutes() {
		ProviderRegistry registry = new ProviderRegistry();

		registry.register("media_items", args -> queryAllMediaItems(args));
		registry.register("media_items/#", args -> queryMediaItem(args));
		registry.register("home", args -> queryHome(args));
		registry.register("photos", args -> queryPhotos(args));
		registry.register("photos_only_cloud", args -> queryCloudPhotos(args));
		registry.register("photos_only_device", args -> queryDevicePhotos(args));
		registry.register("videos", args -> queryVideos(args));
		registry.register("videos_only_cloud", args -> queryCloudVideos(args));
		registry.register("videos_only_device", args -> queryDeviceVideos(args));
		registry.register("favorites", args -> queryFavorites(args));
		registry.register("favorites_only_photos", args -> queryFavoritePhotos(args));
		registry.register("favorites_only_videos", args -> queryFavoriteVideos(args));
		registry.register("protected_items", args -> queryProtectedItems(args));
		registry.register("recently_deleted_local", args -> queryRecentlyDeletedLocal(args));
		registry.register("recently_deleted_cloud", args -> queryRecentlyDeletedCloud(args));

		registry.addFileHandler("media_items/#", (args, mode) -> openMediaItemFile(args, mode));
		registry.addTypeHandler("media_items/#", args -> getMediaItemType(args));
		registry.register("media_items/#/file", args -> queryMediaItemFileInfo(args));
		registry.addFileHandler("media_items/#/file", (args, mode) -> openFileDescriptor(args, mode));
		registry.addTypeHandler("media_items/#/file", args -> getFileMimeType(args));

		return registry;
	}

	public enum SourceFilter {
		LOCAL, CLOUD, NONE, BOTH, ;

		/**
		 * Returns a new array in declaration order on each call, so a caller can modify it without
		 * affecting others.
		 */
		public static SourceFilter[] valuesArray() {
			return new SourceFilter[]{LOCAL, CLOUD, NONE, BOTH};
		}
	}

}
