package unnamed;

/**
 * Takes work specs and runs them: c(specs) schedules each one.
 */
public interface WorkScheduler {
    void c(WorkSpec... workSpecs);
}
