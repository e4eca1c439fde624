package unnamed;

public interface ChainableStep2<Next extends Step> extends Step {
    /**
     * Takes a value and returns the next step, so steps chain in a typed order.
     */
    Next withValue(String value);

    /** The same step, as the video events name it. */
    default Next chain(String codecs) {
        return withValue(codecs);
    }
}
