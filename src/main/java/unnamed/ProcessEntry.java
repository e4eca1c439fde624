/*
 * Read-only row view over the collections table: the constructor binds CollectionsContract's
 * schema and the chosen columns to BaseQuery, and each getter reads one column of the current row
 * through BaseQuery's typed accessors.
 */
package unnamed;

public final class ProcessEntry extends BaseQuery<ProcessEntry> implements FolderEntry {

    public ProcessEntry(Column[] columns) {
        super(CollectionsContract.getTableSchema(), columns);
    }

    @Override
    public Long getDuration() {
        // Nullable accessor, so a missing value comes back as null rather than a primitive; it is
        // read from the CLOUD_ID column.
        return getNullableLong(CollectionsContract.CLOUD_ID);
    }

    @Override
    public int getDepth() {
        return getInt(CollectionsContract.TOTAL_COUNT);
    }

    @Override
    public int getCount() {
        return getInt(CollectionsContract.VIDEOS_COUNT);
    }

    @Override
    public int getPriority() {
        return getInt(CollectionsContract.PHOTOS_COUNT);
    }

    @Override
    public long getId() {
        return getLong(CollectionsContract.ID);
    }

    @Override
    public String getName() {
        return getString(CollectionsContract.NAME);
    }

    @Override
    public int getState() {
        return getInt(CollectionsContract.STATE);
    }

}
