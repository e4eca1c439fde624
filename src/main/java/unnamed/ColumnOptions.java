package unnamed;

/**
 * What a column's foreign key does when the row it references is deleted, as the SQL words that
 * follow "on delete".
 */
public interface ColumnOptions {
    String getSql();
}
