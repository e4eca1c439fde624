/*
 * A step that picks its following step from a boolean.
 */
package unnamed;

public interface ChainStep2<Next extends Step> extends Step {
  Next select(boolean value);
}
