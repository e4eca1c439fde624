package unnamed;

/**
 * The data put into a RecordTable entry.
 */
public interface EntryData {
}
