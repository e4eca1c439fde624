/*
 * Names every content uri of the app's provider under one authority, plus helpers that qualify
 * column names for joined queries. Each nested contract appends its table path to BASE_URI. Row
 * uris then append the id, and child uris add a further segment such as items, tags or comments.
 * Each matchesUri compares exactly with its CONTENT_URI, so a row or child uri never matches. The
 * collection contracts forward to MiCollectionUri and MiCollectionItems, and Collections forwards
 * to DelegateContract.
 */
package com.brirotix.provider;

import android.content.ContentUris;
import android.net.Uri;

import java.text.Normalizer;

import unnamed.MiCollectionUri;
import unnamed.ObjectUtils;
import unnamed.StringUtils;

public class ProviderContract {
	/**
	 * Every uri below starts from this authority, so changing it moves all of them together.
	 */
	public static final Uri BASE_URI = Uri.parse("content://com.brirotix.orbic");

	/**
	 * Same path as MediaItemsContract.CONTENT_URI, so column("title") here and
	 * MediaItemsContract.qualifyColumn("title") both give "media_items.title".
	 */
	public static final Table MEDIA_ITEMS = new Table("media_items", BASE_URI.buildUpon().appendPath("media_items").build());
	/** The rows that a collection's item query returns are its collection items. */
	public static final Table ITEMS = new Table("collection_items", BASE_URI.buildUpon().appendPath("mi_collection_items").build());

	/** The uris that change when a collection or its items change. */
	public static final class Collections {
		/**
		 * The row uri of one collection, through DelegateContract.buildSecondaryUri.
		 */
		public static Uri byId(long collectionId) {
			return DelegateContract.buildSecondaryUri(collectionId);
		}

		/**
		 * The items uri of one collection, through DelegateContract.buildItemUri; it takes the
		 * same collection id as byId.
		 */
		public static Uri byCollectionId(long collectionId) {
			return DelegateContract.buildItemUri(collectionId);
		}
	}

	/**
	 * A table of the provider: its columns qualified by the table's name, as joined queries need
	 * them, and the uris of its rows.
	 */
	public static final class Table {
		/**
		 * Joined to each column with a dot.
		 */
		public final String name;
		public final Uri uri;

		public Table(String name, Uri uri) {
			this.name = name;
			this.uri = uri;
		}

		/** For example "position" gives "collection_items.position". */
		public String column(String column) {
			return name + "." + column;
		}

		/**
		 * Returns the same string as column(). normalizeName below does the same and makes no
		 * other change to the name.
		 */
		public String qualifyColumn(String column) {
			return column(column);
		}

		public String normalizeName(String column) {
			return column(column);
		}

		/** One row, for example mi_collections/12. */
		public Uri buildSecondaryUri(long id) {
			return ContentUris.withAppendedId(uri, id);
		}

		/** The items of one row, for example mi_collections/12/items. */
		public Uri buildItemUri(long id) {
			return buildSecondaryUri(id).buildUpon().appendPath("items").build();
		}
	}


	public static class MediaItemsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("media_items").build();

		public static Uri defaultUri() {
			return CONTENT_URI;
		}

		/**
		 * Puts the id under a cloud segment. Cloud id 7 gives media_items/cloud/7, which stays
		 * apart from buildItemUri(7), media_items/7.
		 */
		public static Uri buildCloudUri(long cloudId) {
			return CONTENT_URI.buildUpon().appendPath("cloud").appendPath(String.valueOf(cloudId)).build();
		}

		public static Uri buildItemUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
		}

		/**
		 * The collections that hold one media item, for example media_items/5/mi_collections.
		 */
		public static Uri buildCollectionsUri(long itemId) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(itemId)).appendPath("mi_collections").build();
		}

		public static Uri buildTagsUri(long itemId) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(itemId)).appendPath("tags").build();
		}

		/**
		 * Only the bare table uri matches; media_items/5 or media_items/cloud/7 gives false.
		 */
		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}

		public static String qualifyColumn(String columnName) {
			return "media_items." + columnName;
		}
	}

	/**
	 * Each static method hides the MiCollectionUri method of the same name and forwards to it;
	 * joinedColumn and normalizeName give the same result.
	 */
	public static final class DelegateContract extends MiCollectionUri {
		public static Uri buildItemUri(long id) {
			return MiCollectionUri.buildItemUri(id);
		}

		public static Uri buildSecondaryUri(long id) {
			return MiCollectionUri.buildSecondaryUri(id);
		}

		public static String normalizeName(String name) {
			return MiCollectionUri.normalizeName(name);
		}

		public static boolean matchesUri(Uri uri) {
			return MiCollectionUri.matchesUri(uri);
		}

		public static String joinedColumn(String name) {
			return MiCollectionUri.normalizeName(name);
		}
	}

	/**
	 * The collections and collection_items contracts, as the provider and the collection helpers
	 * name them.
	 */
	public static final DelegateContract COLLECTIONS = new DelegateContract();
	/**
	 * All of LegacyDelegateContract's methods are static, so calls through this instance run
	 * LegacyDelegateContract's own methods; qualifiedColumn and qualifyColumn give the same
	 * result.
	 */
	public static final LegacyDelegateContract COLLECTION_ITEMS = new LegacyDelegateContract();

	public static final class LegacyDelegateContract extends MiCollectionItems {
		public static Uri uriForId(long id) {
			return MiCollectionItems.uriForId(id);
		}

		public static String qualifyColumn(String columnName) {
			return MiCollectionItems.qualifyColumn(columnName);
		}

		public static boolean isCollectionItemUri(Uri uri) {
			return MiCollectionItems.isCollectionItemUri(uri);
		}

		public static String qualifiedColumn(String columnName) {
			return MiCollectionItems.qualifyColumn(columnName);
		}
	}


	/**
	 * One drive's child uris add comments, items or members after its id, for example
	 * mi_drives/3/members; buildItemUri(3) is the drive row itself.
	 */
	public static class MiDrivesContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("mi_drives").build();

		public static Uri buildCommentsUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).appendPath("comments").build();
		}

		public static Uri buildItemsUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).appendPath("items").build();
		}

		public static Uri buildMembersUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).appendPath("members").build();
		}

		public static Uri buildItemUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
		}

		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}
	}

	/**
	 * mi_drive_pages, mi_drive_items and mi_drive_members are flat tables with just a content uri
	 * and an exact matcher; mi_drive_comments below has no matcher.
	 */
	public static class MiDrivePagesContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("mi_drive_pages").build();

		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}
	}

	public static class MiDriveItemsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("mi_drive_items").build();

		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}
	}

	public static class MiDriveMembersContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("mi_drive_members").build();

		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}
	}

	public static class MiDriveCommentsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("mi_drive_comments").build();
	}

	public static class TagsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("tags").build();

		public static Uri buildItemUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
		}

		public static Uri tagsUri() {
			return CONTENT_URI;
		}

		/** The media items of one tag, for example tags/12/items. */
		public static Uri itemsUri(long id) {
			return buildItemUri(id).buildUpon().appendPath("items").build();
		}

		/**
		 * NFD splits an accented letter into its base letter plus a combining mark, for example é
		 * into e and an acute accent, before StringUtils.stripAccents runs. Surrounding whitespace
		 * is trimmed last.
		 */
		public static String normalizeName(CharSequence name) {
			var normalized = Normalizer.normalize(name, Normalizer.Form.NFD);
			return StringUtils.stripAccents(normalized).trim();
		}
	}

	public static class MediaItemTagsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("media_item_tags").build();
	}

	public static class TagItemsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("tag_items").build();
	}

	public static class DeviceFoldersContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("device_folders").build();
		/**
		 * counters and search sit where a folder id would go, as device_folders/counters and
		 * device_folders/search.
		 */
		public static final Uri COUNTERS_URI = CONTENT_URI.buildUpon().appendPath("counters").build();
		public static final Uri SEARCH_URI = CONTENT_URI.buildUpon().appendPath("search").build();

		public static Uri buildItemUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
		}

		/**
		 * Gives device_folders/<folderId>/items, the uri that
		 * DeviceFoldersContentHelper.getMediaItems queries.
		 */
		public static Uri buildItemsUri(long folderId) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(folderId)).appendPath("items").build();
		}

		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}
	}

	/**
	 * Rows are addressed by their own id, for example device_folder_items/9, and matchesUri
	 * accepts only the bare table uri.
	 */
	public static class DeviceFolderItemsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("device_folder_items").build();

		public static Uri buildItemUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
		}

		public static boolean matchesUri(Uri uri) {
			return ObjectUtils.equalsNullSafe(uri, CONTENT_URI);
		}
	}

	public static class AppUsersContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("app_users").build();
		/**
		 * Gives app_users/active, with a fixed segment after the table path instead of an id.
		 */
		public static final Uri ACTIVE_URI = CONTENT_URI.buildUpon().appendPath("active").build();
	}

	/**
	 * Besides the table uri, only single rows are addressed, as recent_uploads/<id>.
	 */
	public static class RecentUploadsContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("recent_uploads").build();

		public static Uri buildItemUri(long id) {
			return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
		}
	}

	/**
	 * This contract and the status contracts below expose only a table-level uri, with no row
	 * builder or matcher.
	 */
	public static class UploadStateContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("upload_state").build();
	}

	public static class UploadStatusContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("upload_status").build();
	}

	public static class DownloadStateContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("download_state").build();
	}

	public static class DownloadStatusContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("download_status").build();
	}

	public static class UpgradeStatusContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("upgrade_status").build();
	}

	public static class BugReportStatusContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("bug_report_status").build();
	}

	public static class ReferUsageContract {
		public static final Uri CONTENT_URI = ProviderContract.BASE_URI.buildUpon().appendPath("refer_usage").build();
	}

}
