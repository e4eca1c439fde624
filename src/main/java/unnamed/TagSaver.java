/*
 * Adds the session's tags locally and then on the server. run records the tag count on an action
 * for the source screen, runs execute inside a database transaction, then uploadTags posts each
 * tag. loadTagMap keys tags by normalized name, so execute stores both forms. If the tag list is
 * empty, execute writes nothing, but uploadTags still returns Ok.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.brirotix.provider.ProviderContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds tags to the local database and to the server.
 */
public class TagSaver implements DatabaseTransaction, ChallengeAction {
  public MediaTagArgs session;

  public TagSaver(MediaTagArgs args) {
    this.session = args;
  }

  @Override public void execute(SQLiteDatabase db, SyncContext ctx) {
    // One ContentValues is reused: the three constant columns are set once and the name columns
    // are overwritten on each entry.
    ContentValues values = new ContentValues();
    values.put("tag_type", 0);
    values.put(TagTable.state.getColumnName(), 1);
    values.put(TagTable.tagCreatedBy.getColumnName(), 0);
    HashMap<String, String> tagMap = loadTagMap();
    // Null means the session has no tags to add.
    if (tagMap == null) {
      return;
    }
    for (Map.Entry<String, String> entry : tagMap.entrySet()) {
      values.put("tag_name", entry.getValue());
      values.put("tag_normalized_name", entry.getKey());
      long rowId =
          db.insertWithOnConflict("tags", null, values, SQLiteDatabase.CONFLICT_IGNORE);
      ctx.addUri(ProviderContract.TagsContract.CONTENT_URI);
      ctx.markDirty(SyncEvent.TAGS);
      Logger3.debug("AddTag", String.format("added tag %s id = %s", entry.getValue(), rowId));
    }
  }

  public final HashMap<String, String> loadTagMap() {
    String[] tags = session.getAddTags();
    if (tags.length == 0) {
      return null;
    }
    // Two inputs that normalize to the same name collapse into one entry, keeping the later
    // original spelling.
    HashMap<String, String> result = new HashMap<>(tags.length);
    for (String tag : tags) {
      String normalized = ProviderContract.TagsContract.normalizeName(tag);
      result.put(normalized, tag);
    }

    return result;
  }

  @Override public SyncResult run(TaskContext ctx) {
    Chainable3<?> updateTracker =
        (Chainable3<?>) ItemActions.createAction().withScreen(session.getFromScreen());
    ((DeleteResult) updateTracker.next(session.getAddTags().length)).commit();

    // write the tags to the local database first
    ctx.runInTransaction(this);

    // now sync with server
    return uploadTags(ctx);
  }

  public final SyncResult uploadTags(TaskContext ctx) {
    // send each tag to the server to add
    SyncResult result = SyncResult.Ok;
    for (String tag : session.getAddTags()) {
      JsonObject object = new JsonObject();
      object.addProperty("tag", tag);
      ResponseHeaders response = ctx.getApiClient()
          .post("/tags", object.toString(), CollectionIdHolder.class, null);
      int status = response.getStatusCode();
      // Network errors are checked before server errors. The loop never stops early, so every tag
      // is posted, and the last failure seen decides the result: a network error then a server
      // error gives ServerError, while a success leaves an earlier failure in place.
      if (HttpStatus.isNetworkError(status)) {
        Logger3.warn("AddTag", "network error: " + response.errorMessage);
        result = SyncResult.NetworkError;
      } else if (HttpStatus.isServerError(status)) {
        Logger3.warn("AddTag", "server error: " + status);
        result = SyncResult.ServerError;
      }
    }
    return result;
  }
}
