/*
 * Creates a new collection row inside a database transaction, then logs and broadcasts its id and
 * whether it is the first one. run records an analytics event and executes createCollection in the
 * transaction, which fills collectionId and firstCollection. Only after that does run read those
 * fields to post a TimestampedFlag on eventChannel.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class CreateMiCollectionAction implements ChallengeAction {

    public final String eventChannel;
    public final String name;
    /**
     * Set by createCollection and read by run after the transaction returns.
     */
    public long collectionId;
    public boolean firstCollection;

    public CreateMiCollectionAction(String eventChannel, String name) {
        this.eventChannel = eventChannel;
        this.name = name;
    }

    @Override
    public SyncResult run(TaskContext di) {
        AnalyticsEvents.createEvent();

        di.runInTransaction(this::createCollection);

        Logger3.info("CreateMiCollection", "created collection id=%s name='%s' first=%s", collectionId, name, firstCollection);

        StateHub.getInstance().postValue(eventChannel, new TimestampedFlag(collectionId, firstCollection));

        return SyncResult.Ok;
    }

    private void createCollection(SQLiteDatabase db, SyncContext context) {
        MediaMetadata collection = new MediaMetadata();
        collection.title = this.name;
        collection.setFlag(2L, true);
        collection.dateAdded = System.currentTimeMillis();

        collectionId = CollectionDao.upsertCollection(collection, null, db);

        context.addUri(MiCollectionUri.CONTENT_URI);
        context.markDirty(SyncEvent.COLLECTIONS_CHANGED);

        // firstCollection is true only when exactly one collections row has state bit 8 clear
        // after the upsert; a count of 2 or more, or 0, gives false.
        long count = new QueryBuilder2()
                .whereBitClear("state", 8)
                .count(db, "collections");
        firstCollection = (count == 1);
    }
}
