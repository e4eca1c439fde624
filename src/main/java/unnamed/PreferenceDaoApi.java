package unnamed;

/**
 * Reads and writes the Preference table.
 */
public interface PreferenceDaoApi {

    /**
     * Inserts the row, replacing one with the same key.
     */
    void insert(Preference preference);

    /**
     * The value stored under the key, or null when there is none.
     */
    Long getLongValue(String key);
}
