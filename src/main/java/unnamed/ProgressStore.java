/*
 * Stores progress entries in the ProgressSchema table of a CacheContext. Entries are keyed by type
 * and media id, and reads and updates go through transactRead. A name and one long value are kept
 * separately through BackupDatabase on the secondary database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class ProgressStore implements DatabaseAccessor
{
    public final CacheContext database;

    public ProgressStore(CacheContext database)
    {
        this.database = database;
    }

    @Override
    public long readLong(int type, long mediaId)
    {
        EntryBuilder values = new EntryBuilder()
                .putLong(ProgressSchema.TYPE, type)
                .putLong(ProgressSchema.MEDIA_ID, mediaId);
        // Builds a row of TYPE and MEDIA_ID and runs findId inside transactRead, returning its
        // Long result as a long.
        return database.transactRead((database, syncContext) -> findId(values, database, syncContext));
    }

    public static Long findId(EntryBuilder values, SQLiteDatabase database, SyncContext syncContext)
    {
        // Runs an insert with the given values and returns that insert's result.
        return ProgressSchema
                .builder()
                .newQuery(database).setValues(values).executeInsert();
    }

    @Override
    public void writeEntry(long mediaId, long itemId, AdSize mode)
    {
        EntryBuilder values = new EntryBuilder()
                .putLong(ProgressSchema.ENTRY_KEY, itemId)
                .putLong(ProgressSchema.TYPE, mode.getCode());

        // Writes ENTRY_KEY and TYPE onto the row whose ID equals mediaId.
        database.transactRead((database, syncContext) -> deleteByMedia(mediaId, values, database, syncContext));
    }

    public static Integer deleteByMedia(long mediaId, EntryBuilder values, SQLiteDatabase database, SyncContext syncContext)
    {
        return ProgressSchema
                .builder()
                .update(database)
                .where(ProgressSchema.ID.equal(mediaId))
                .set(values).execute();
    }

    @Override
    public void setName(String name)
    {
        BackupDatabase.putName(database.getSecondaryReadDatabase(), name);
    }

    @Override
    public void deleteById(long l)
    {
        // deleteById and count share BackupDatabase key 34: this method writes the value that
        // count reads back.
        BackupDatabase.putLong(database.getSecondaryReadDatabase(), 34L, l);
    }

    @Override
    public long count()
    {
        // Returns 0 when nothing is stored under the key.
        Long value = BackupDatabase.getLong(database.getSecondaryReadDatabase(), 34L);
        return value != null ? value : 0;
    }

    @Override
    public String getLabel()
    {
        return BackupDatabase.getName(database.getSecondaryReadDatabase());
    }

    @Override
    public int updateEntry(long mediaId, long itemId, AdSize mode)
    {
        // Counts rows whose TYPE matches the mode's code and whose column lies in the
        // mediaId..itemId span. FULLSCREEN filters on MEDIA_ID, and every other mode filters on
        // ENTRY_KEY.
        return ProgressSchema.forDatabase(database.getSecondaryReadDatabase())
                .query((mode == AdSize.FULLSCREEN
                        ? ProgressSchema.MEDIA_ID.between(mediaId, itemId)
                        : ProgressSchema.ENTRY_KEY.between(mediaId, itemId))
                        .and(ProgressSchema.TYPE.equal(mode.getCode())))
                .count();
    }
}
