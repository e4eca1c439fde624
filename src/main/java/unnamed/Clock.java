package unnamed;

/** An interface for clock sources */
public interface Clock {
    /**
     * Each implementation sets the time unit. sleep takes milliseconds.
     */
    long getTime();

    void sleep(long millis);
}
