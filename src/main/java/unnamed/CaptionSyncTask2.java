package unnamed;

import android.database.Cursor;

import com.google.gson.JsonObject;

import java.util.concurrent.locks.Lock;

/**
 * Pushes pending media item captions to the cloud, one item at a time.
 */
public class CaptionSyncTask2 implements ChallengeAction {
	
	/**
	 * Holds the current item between loadNextCaption and pushCaption, so one instance must not run
	 * concurrently.
	 */
	public long localId;
	public long cloudId;
	public String caption;
	
	private SyncResult pushCaption(TaskContext context) {
		// Held across the network call and released in finally, even on exceptions.
		Lock wakeLock = context.getWriteLock();
		wakeLock.lock();
		try {
			String url = "/mediaitems/" + cloudId;
			
			JsonObject requestValues = new JsonObject();
			requestValues.addProperty("caption", caption);
			ResponseHeaders response = context.getApiClient().put(url, requestValues.toString(), null);
			int statusCode = response.getStatusCode();
			// A missing item posts an event and still returns Ok, so the run continues.
			if (statusCode == 404) {
				context.finishStep(new MediaItemNotFound(localId));
			}
			else if (HttpStatus.isNetworkError(statusCode)) {
				Logger5.warning("SyncUpdateCaption", "network error: " + response.errorMessage);
				return SyncResult.NetworkError;
			}
			else if (HttpStatus.isServerError(statusCode)) {
				// server error
				Logger5.warning("SyncUpdateCaption", "server error: " + statusCode);
				return SyncResult.ServerError;
			}
			else {
				// Any status except 200, including other 2xx codes, counts as failure but still
				// returns Ok.
				boolean success = statusCode == 200;
				if (!success) {
					Logger5.error("SyncUpdateCaption", "unexpected response: " + statusCode);
				}
				context.finishStep(new MediaCaptionUpdate(localId, caption, success));
			}
		}
		finally {
			wakeLock.unlock();
		}
		// either succeeded or unexpected response
		return SyncResult.Ok;
	}
	
	private boolean loadNextCaption(TaskContext context) {
		// Matches items wanted in the cloud (state bit 2), owner -1, a known cloud id and the caption flag set. Limit 1 fetches
		// one row per call.
		Cursor c = new QueryBuilder2()
				.whereFlagSet("state", 2)
				.whereEquals("media_item_owner_id", -1L)
				.whereNotNull("media_item_cloud_id")
				// caption needs sync
				.whereFlagSet("media_item_sync_caption")
				// single match
				.limit("1")
				.query(context.getDatabase(), "media_items",
						new String[] {
								"media_item_id", "media_item_cloud_id",
								"media_item_caption"
						});
		try {
			if (c.moveToNext()) {
				localId = c.getLong(0);
				cloudId = c.getLong(1);
				caption = c.getString(2);
				return true;
			}
		}
		finally {
			c.close();
		}
		// no more syncs
		return false;
	}
	
	@Override
	public SyncResult run(TaskContext context) {
		// Caption synchronization task
		UPD:
		while (true) {
			// Ends when no row qualifies. The first non-Ok push result stops the run and is
			// returned.
			if (!loadNextCaption(context))
				break UPD;
			
			SyncResult result = pushCaption(context);
			if (result != SyncResult.Ok) {
				return result;
			}
		}
		return SyncResult.Ok;
	}
}
