package unnamed;

/** Values that the session keeps for the signed-in user; emptied when the account changes. */
public interface DataCache {
    void clear();
}
