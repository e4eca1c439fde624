package unnamed;

/**
 * A builder step. Setting the path yields the next step type Next.
 */
public interface ChainedStep6<Next extends Step> extends Chain {
  Next withPath(String path);

    /** The video events' duration step, as their casts name it. */
    Next withDuration(long duration);
}
