/*
 * Creates a public share link for either media items or a collection. run picks the path. The
 * media path can first keep items, then loads their cloud ids from the database into contentIds.
 * requestShareKey posts those ids to /share/key and stores the returned short URL in link.
 * scheduleDelivery then posts deliverShareLink, which copies the link to the clipboard, sends it
 * through an intent, or shows an error when the link is empty. Because link is read at scheduling
 * time, requestShareKey has to run before scheduleDelivery.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionsContentHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Attempts to create a public share link for the given files.
 */
public final class ShareLinkTask implements ChallengeAction {

  public final MediaItemsArgs source;
  /**
   * Ids accumulate here from collectMediaItems or shareCollection, and requestShareKey reads them.
   */
  public final JsonArray contentIds = new JsonArray();
  public ArrayList<Integer> mediaTypes;

  public String link;

  public ShareLinkTask(MediaItemsArgs source) {
    this.source = source;
  }

  public static void deliverShareLink(String link, TaskContext task,
                               Intent intent, Context context) {
    // Never deliver an empty link.
    if (TextHelper.isEmpty(link)) {
      task.getUi().errors()
        .setFormattedSubtitle(R.string.sharing_dialog_create_link_notification_failure)
        .show();

      return;
    }

    // A null intent sends the link to the clipboard with a success notice instead of a share
    // target.
    if (intent == null) {
      ClipboardManager clipService = (ClipboardManager)
          context.getSystemService(Context.CLIPBOARD_SERVICE);

      clipService.setPrimaryClip(ClipData.newPlainText("link", link));
      task.getUi().builder().setSuccessBackground()
        .setFormattedSubtitle(R.string.sharing_dialog_create_link_notification_success)
        .show();
    } else {
      new ShareIntentTracker(intent, System.currentTimeMillis())
          .run(task);

      // This flag lets startActivity launch from a Context that is not an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, link);
      context.startActivity(intent);
    }
  }

  public final void scheduleDelivery(TaskContext task) {
    final Context context = task.getContext();
    // The link is copied into a local variable, so the posted delivery uses its value at
    // scheduling time.
    final String link = this.link;
    final Intent intent = source.getTargetIntent();

    task.post(() -> deliverShareLink(link, task, intent, context));
  }

  @Override
  public SyncResult run(TaskContext task) {
    // Media items take priority over a collection. With neither, nothing is shared and Ok is
    // returned.
    if (source.hasMediaItems()) {
      return shareMediaItems(task);
    } else if (source.hasCollectionId()) {
      return shareCollection(task);
    }

    return SyncResult.Ok;
  }

  public final void collectMediaItems(SQLiteDatabase db, ArrayList<Long> items) {
    // Only rows whose owner id is -1 are read, so contentIds can end up with fewer entries than
    // the requested ids.
    final Cursor cursor = new SqlQueryBuilder()
        .whereIn("media_item_id", items)
        .whereEquals("media_item_owner_id", -1L)
        .query(db, "media_items", new String[] {
            "media_item_cloud_id", "media_item_media_type"
        });

    try {
      mediaTypes = new ArrayList<Integer>(cursor.getCount());

      while (cursor.moveToNext()) {
        contentIds.add(new JsonPrimitive(cursor.getLong(0)));
        // mediaTypes is filled in step with contentIds, one entry per row.
        mediaTypes.add(cursor.getInt(1));
      }
    } finally {
      cursor.close();
    }
  }

  public final SyncResult requestShareKey(TaskContext taskContext, String mediaType) {
    final JsonObject payload = new JsonObject();

    payload.addProperty("brirotixContentType", mediaType);
    // One id goes under the singular key, for example "contentId": 42. Two or more go in the array
    // under "contentIds".
    if (contentIds.size() == 1) {
      payload.add("contentId", contentIds.get(0));
    } else {
      payload.add("contentIds", contentIds);
    }

    final NamedValue response = taskContext.getApiClient()
        .post("/share/key", payload.toString(), ShareLinkResponse.class, null);

    final int status = response.getStatusCode();
    if (status == HttpURLConnection.HTTP_OK) {
      // With no response body, link becomes null, and delivery then shows the failure notice.
      link = (response.value != null) ? ((ShareLinkResponse) response.value).shortUrl : null;
      return SyncResult.Ok;
    } else if (HttpStatus.isNetworkError(status)) {
      AppLog.warn("ShareLink", "network error: " + response.errorMessage);
      return SyncResult.NetworkError;
    } else if (HttpStatus.isServerError(status)) {
      AppLog.warn("ShareLink", "server error: " + status);
      return SyncResult.ServerError;
    } else {
      AppLog.error("ShareLink", "unexpected response: " + status);
      return SyncResult.Ok;
    }
  }

  public final SyncResult shareMediaItems(TaskContext taskContext) {
    final ArrayList<Long> mediaItemIds =
        Utilities.toLongList(source.getMediaItemIds());

    // Items are kept only when keep ids exist and keeping is confirmed. If that step fails, the
    // task returns before any share request is made.
    if (source.getKeepMediaItemIds().length != 0 && source.isKeepConfirmed()) {
      KeepMediaItemsTask keepMediaItemsTask = new KeepMediaItemsTask(
          new KeepMediaArgs()
              .setMediaItemIds(source.getKeepMediaItemIds())
              .setSkipNotification(true));

      SyncResult result = keepMediaItemsTask.run(taskContext);
      if (result != SyncResult.Ok) {
        return result;
      }

      // The file ids created by the keep step are added, so those files are shared too.
      mediaItemIds.addAll(keepMediaItemsTask.getNewFileIds());
    }

    if (!mediaItemIds.isEmpty()) {
      collectMediaItems(taskContext.getDatabase(), mediaItemIds);
    }

    // With no shareable ids, there is no request and no delivery.
    if (contentIds.size() == 0) { return SyncResult.Ok; }

    SyncResult result = requestShareKey(taskContext, "MEDIAITEM");
    // Delivery is scheduled whatever the request returned. An empty link then produces the failure
    // notice.
    scheduleDelivery(taskContext);
    return result;
  }

  public final SyncResult shareCollection(TaskContext task) {
    final MediaItem7 collection =
        MiCollectionsContentHelper.loadCollectionById(task.getContext(),
                         source.getCollectionId());

    // Long.MIN_VALUE counts as having no collection id.
    if (collection == null
            || collection.getCollectionId() == Long.MIN_VALUE) {
      return SyncResult.Ok;
    }

    contentIds.add(new JsonPrimitive(collection.getCollectionId()));
    final SyncResult result = requestShareKey(task, "COLLECTION");
    scheduleDelivery(task);
    return result;
  }
}
