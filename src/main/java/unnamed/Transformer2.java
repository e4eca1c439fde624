/*
 * Step that yields its next Step, of type Next, from a boolean flag.
 */
package unnamed;

public interface Transformer2<Next extends Step> extends Step {
    Next transform(boolean override);
}
