package unnamed;

/**
 * The stored long and int that PreferenceStore2 keeps in a key-value store: its interface, which
 * the first commit names Store, the name that the cloud availability preferences hold.
 */
public interface StoredValues {
    void setStoredLong(long value);

    void clearStoredLong();

    long getStoredLong();

    int getStoredInt(int defaultValue);

    void setStoredInt(int value);
}
