/*
 * A no-op holder: lookup always returns EMPTY, getDefault always returns DEFAULT_VALUE, and every
 * write method does nothing.
 */
package unnamed;

public class StateHolder {
    public static final NameAndId EMPTY = new NameAndId("", Long.MIN_VALUE);
    public static final IdHolder DEFAULT_VALUE = new IdHolder(Long.MIN_VALUE);

    /**
     * The check compares references, so only the EMPTY instance itself passes; any other argument
     * throws AssertionError.
     */
    public StateHolder(NameAndId nil) {
        if (nil != EMPTY) {
            throw new AssertionError("nope");
        }
    }

    public NameAndId lookup(String uuid, long mediaId) {
        return EMPTY;
    }

    public void delete(String uuid) {
    }

    public void update(String uuid, NameAndId n) {
    }

    public void reset(String uuid) {
    }

    public void insert(String uuid, NameAndId n) {
    }

    public void setDefault(IdHolder newDefault) {
    }

    public IdHolder getDefault() {
        return DEFAULT_VALUE;
    }

    public void remove(String uuid) {
    }

    public void put(String uuid, NameAndId n) {
    }
}
