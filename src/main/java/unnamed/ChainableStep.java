/*
 * A Step whose withOption(boolean) yields the next Step type, so calls can chain.
 */
package unnamed;

public interface ChainableStep<Next extends Step> extends Step {
  Next withOption(boolean b);
}
