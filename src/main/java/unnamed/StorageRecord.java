/*
 * Row view over the SecurityQuestionsTable schema: getTimestamp reads the CLOUD_ID column, getId
 * reads the ID column and getKey reads the TITLE column, returning a null title as an empty
 * string.
 */
package unnamed;

public final class StorageRecord extends BaseQuery<StorageRecord> implements Identifiable {
    public StorageRecord(Column[] projection) {
        super(SecurityQuestionsTable.getSchema(), projection);
    }

    public long getTimestamp() {
        return this.getLong(SecurityQuestionsTable.CLOUD_ID);
    }

    public long getId() {
        return this.getLong(SecurityQuestionsTable.ID);
    }

    public String getKey() {
        String value = this.getString(SecurityQuestionsTable.TITLE);
        return value == null ? "" : value;
    }
}
