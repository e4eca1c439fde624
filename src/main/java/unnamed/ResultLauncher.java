package unnamed;

/** Starts a registered request with its input; the result goes to the registered callback. */
public interface ResultLauncher<I> {
    void launch(I input);
}
