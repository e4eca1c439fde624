package unnamed;

/**
 * Takes work specs and runs them: c(specs) schedules each one.
 */
public interface nf9 {
    void c(cxc... workSpecs);
}
