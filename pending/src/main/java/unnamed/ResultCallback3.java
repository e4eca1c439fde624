package unnamed;

/**
 * Receives a name together with its ForegroundDetails.
 */
public interface ResultCallback3 {
    void onResult(String name, ForegroundDetails details);
}
