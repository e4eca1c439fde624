/*
 * Background loader that turns a base64-encoded join link into a drive id and an invite key, then
 * fetches that drive from the server and fills a DownloadTask with it. loadInBackground calls
 * parseJoinUri first, which sets the driveId and inviteKey fields that fillResult then reads, so
 * this order of calls is required. If parsing fails, the task keeps its default values. On a 200
 * response with a drive body, the cover item id is resolved through a sync request, and the
 * contributor whose account matches the drive's account becomes the status.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import okio.ByteString;

public class MiDriveJoinLinkLoader extends AsyncDataLoader<DownloadTask> {

	/**
	 * Base64 text of the join URI, kept exactly as it was passed to the constructor.
	 */
	public final String joinParams;
	/**
	 * Set by parseJoinUri; these two fields hold meaningful values only after it returns true.
	 */
	public long driveId;
	public String inviteKey;

	public MiDriveJoinLinkLoader(Context context, String query) {
		super(context);
		this.joinParams = query;
	}

	@Override
	public void onStartLoading() {
		super.onStartLoading();
		// Signals changed content on every start, so a new load runs each time loading starts.
		this.onContentChanged();
	}

	@Override
	public DownloadTask loadInBackground() {
		DownloadTask result = new DownloadTask();
		if(this.parseJoinUri()) {
			result.lastUpdated = this.driveId;
			result.errorMessage = this.inviteKey;
			this.fillResult(result);
		}
		return result;
	}

	public final void fillResult(DownloadTask result) {
		MiApiClient client = (MiApiClient) ServiceLocator.getClient();
		StringBuilder url = new StringBuilder().append("/familydrive/");
		// Example: drive 42 with key "a b" gives
		// /familydrive/42?start=0&length=0&invite_key=a%20b; the key is URI-encoded but the id is
		// not.
		url.append(this.driveId).append("?start=0&length=0&invite_key=");
		url.append(Uri.encode(this.inviteKey));
		NamedValue res = client.get(url.toString(),FamilyDriveData.class,null);
		int statusCode = res.getStatusCode();
		if(statusCode == 200) {
			PhotoCollection drive = null;
			if(res.value != null) {
				drive = ((FamilyDriveData) res.value).familydrive;
			}
			if(drive != null) {
				// A one-element array lets the sync lambda write the cover item id back here; it
				// stays 0 when the drive has no cover item id.
				long[] coverId = new long[1];
				this.loadCoverItem(drive, coverId);
				result.item = MediaItem7.fromAccountCover(drive,coverId[0]);
				List<FamilyMember> members = drive.contributors;
				if(members != null) {
					for(FamilyMember fm : members) {
						if(fm != null && fm.accountId != null) {
							// Each contributor whose account id equals drive.accountId overwrites
							// status, so the last match wins; null entries and null ids are
							// skipped.
							if(fm.accountId.longValue() == drive.accountId) {
								result.status = DriveMember.fromAccount(fm);
							}
						}
					}
				}
				// isActive is set only when a drive body arrives with a 200 response; every other
				// status is just logged.
				result.isActive = true;
			}
		}
		else if(HttpStatus.isNetworkError(statusCode)) {
			Logger5.warn("MiDriveJoinLinkLoader", "network error: %s", res.errorMessage);
		}
		else if(HttpStatus.isServerError(statusCode)) {
			Logger5.warn("MiDriveJoinLinkLoader", "server error: %s", statusCode);
		}
		else {
			Logger5.error("MiDriveJoinLinkLoader", "unexpected response: %s", statusCode);
		}
	}

	public final void loadCoverItem(PhotoCollection collection, long[] itemId) {
		Context context = this.getContext();
		Analytics.getInstance(context).getSyncManager().submitRequest(taskContext -> {
			return queueCoverItemFetch(itemId,collection,taskContext);
		});
	}

	public final boolean parseJoinUri() {
		Uri uri = null;
		try {
			ByteString rawQuery = ByteString.decodeBase64(this.joinParams);
			// decodeBase64 returns null for input that is not valid base64
			if(rawQuery == null) {
				Logger5.error("MiDriveJoinLinkLoader","can't decode join params");
				return false;
			}
			// The decoded bytes are read as UTF-8 and parsed as a URI, whose path and query carry
			// the id and the key.
			uri = Uri.parse(rawQuery.utf8());
		}
		catch(IllegalStateException e) {
			Logger5.exception("MiDriveJoinLinkLoader","can't decode join params",e);
			return false;
		}
		Logger5.debug("MiDriveJoinLinkLoader","join uri: %s",uri);
		// The drive id is the last path segment; a segment that is absent, empty or not a number
		// fails the parse.
		String driveIdStr = uri.getLastPathSegment();
		if(StringUtils.isEmpty(driveIdStr)) {
			Logger5.error("MiDriveJoinLinkLoader","missing midrive id: %s",uri);
			return false;
		}
		else {
			try {
				this.driveId = Long.parseLong(driveIdStr);
			}
			catch(NumberFormatException e) {
				Logger5.error("MiDriveJoinLinkLoader","midrive id is not a number: " + driveIdStr);
				return false;
			}

			// The key must be present and non-empty; driveId may already be set even when this
			// check fails.
			this.inviteKey = uri.getQueryParameter("invite_key");
			if(StringUtils.isEmpty(this.inviteKey)) {

				Logger5.error("MiDriveJoinLinkLoader","missing invite key: " + uri);

				return false;
			}
			else {
				return true;
			}
		}
	}

	public static void fetchCoverItemId(long[] itemId, PhotoCollection collection, SQLiteDatabase db, SyncContext ctx) {
		// When there is no array or no cover item id, the lookup is skipped and itemId[0] is left
		// unchanged.
		if(itemId != null && collection.coverItemId != null) {
			itemId[0] = MediaItemMergeHelper.getOrCreateItemId(db, ctx, collection.coverItemId);
		}
	}

	public static SyncResult queueCoverItemFetch(long[] itemId, PhotoCollection collection, TaskContext ctx) {
		// The lookup runs inside a transaction on the task context, and the request reports Ok
		// regardless of its outcome.
		ctx.runInTransaction((db,sctx) -> {
			fetchCoverItemId(itemId,collection,db,sctx);
		});
		return SyncResult.Ok;
	}
}
