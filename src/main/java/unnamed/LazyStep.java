package unnamed;

/**
 * A step of the common properties' chain that leads on to the Next step.
 */
public interface LazyStep<Next extends Step> extends Step {
}
