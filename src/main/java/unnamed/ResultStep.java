package unnamed;

/**
 * A step of the common properties' chain that leads on to the Next step.
 */
public interface ResultStep<Next extends Step> extends Step {
}
