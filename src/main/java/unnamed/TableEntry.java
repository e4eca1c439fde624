package unnamed;

/**
 * One entry of a record of a RecordTable.
 */
public interface TableEntry {
}
