package unnamed;

/**
 * Receives a name together with its ForegroundInfo.
 */
public interface ResultCallback3 {
    void onResult(String name, ForegroundInfo details);
}
