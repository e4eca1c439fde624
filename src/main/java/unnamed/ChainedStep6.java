package unnamed;

/**
 * A builder step. Setting the path yields the next step type Next.
 */
public interface ChainedStep6<Next extends Step> extends Chain {
  Next withPath(String path);
}
