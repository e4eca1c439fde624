package unnamed;

/**
 * A table that a select or join names by its table name.
 */
public interface SqlTable {
    String getTableName();
}
