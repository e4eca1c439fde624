package unnamed;

/**
 * One row of the Preference table: a key and the long value stored under it, which may be null.
 */
public class Preference {
    public String key;
    public Long longValue;

    public Preference(String key, Long longValue) {
        this.key = key;
        this.longValue = longValue;
    }

    public String getKey() {
        return key;
    }

    public Long getLongValue() {
        return longValue;
    }
}
