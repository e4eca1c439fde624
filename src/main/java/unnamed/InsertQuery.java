package unnamed;

/**
 * An INSERT of one row: insertValues gives the row's values and execute runs it.
 */
public final class InsertQuery {
    public final InsertBuilder insert;

    public InsertQuery(InsertBuilder insert) {
        this.insert = insert;
    }

    public InsertQuery insertValues(EntryBuilder values) {
        insert.values = values;
        return this;
    }

    /** The new row's id, or -1 when it could not be inserted. */
    public long execute() {
        return insert.executeInsert();
    }
}
