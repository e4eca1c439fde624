/*
 * Writes a list of server tags into the local database as one DatabaseTransaction. It loads the
 * local tag cache once, saves each server tag against it with one shared ContentValues, then
 * deletes unsynced local tags using the same cache.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.serverapi.apis.tags.Tag;

import java.util.List;

public class TagListWriter implements DatabaseTransaction {
  public final List<Tag> tags;

  public TagListWriter(List<Tag> tags) {
    this.tags = tags;
  }

  @Override
  public void execute(SQLiteDatabase db, SyncContext ctx) {
    ContentValues cv = new ContentValues();
    TagRepository.TagCache localTagCache = TagRepository.loadTagCache(db);
    for (Tag tag : tags) {
      TagRepository.saveServerTag(db, ctx, cv, localTagCache, tag);
    }
    TagRepository.deleteUnsyncedTags(db, ctx, localTagCache);
  }
}
