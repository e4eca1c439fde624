package unnamed;

/**
 * A handle on running work: dispose stops it, and b tells whether it was stopped.
 */
public interface el2 {
    void dispose();

    boolean b();
}
