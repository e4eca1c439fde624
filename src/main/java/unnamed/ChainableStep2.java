package unnamed;

public interface ChainableStep2<Next extends Step> extends Step {
    /**
     * Takes a value and returns the next step, so steps chain in a typed order.
     */
    Next withValue(String value);
}
