/*
 * A step whose advanceTo takes a long value and returns the next step.
 */
package unnamed;

public interface Advance<Next extends Step> extends Step {
    Next advanceTo(long value);
}
