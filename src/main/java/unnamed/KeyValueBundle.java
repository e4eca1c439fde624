package unnamed;

/**
 * An interface for a Bundle-like object that can hold primitives and objects.
 */
@Deprecated
public interface KeyValueBundle {
    KeyValueBundle copy();

    /**
     * The put methods return a KeyValueBundle, so calls can be chained.
     */
    KeyValueBundle putInt(String key, int value);

    KeyValueBundle putBoolean(String key, boolean value);

    KeyValueBundle putLong(String key, long value);

    KeyValueBundle putObject(String key, Object value);

    boolean isParameterTrue(String key);

    int getInt(String key, int def);

    boolean getBoolean(String key, boolean defValue);

    long getLong(String key, long def);

    /**
     * Unlike the typed getters, this one takes no fallback value.
     */
    Object getObject(String key);

    boolean isParameterFalse(String key);
}
