/*
 * A step whose following step is selected by an integer position.
 */
package unnamed;

public interface IndexedStep<Next extends Step> extends Step {
    Next nextAt(int position);
}
