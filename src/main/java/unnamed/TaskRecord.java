package unnamed;

/**
 * A queued task's row: its id, name, state, priority, item count, attempts made and progress.
 */
public interface TaskRecord {
    int getPriority();

    long getId();

    String getName();

    int getState();

    int getCount();

    int getAttempts();

    int getProgress();
}
