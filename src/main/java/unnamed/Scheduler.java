package unnamed;

/**
 * Runs commands later: a(command) withdraws one, b(delay, command) posts one after delayMillis.
 */
public interface Scheduler {
    void a(Runnable command);

    void b(long delayMillis, Runnable command);
}
