package unnamed;

/**
 * A step whose withTrigger returns the next step type, so calls can be chained with typed results.
 */
public interface QueryBuilder3<Next extends Step> extends Step {
    Next withTrigger(String trigger);
}
