package unnamed;

/**
 * A function descriptor that hands out the builder of its copies (getSourceFactory); Refreshable
 * narrows the builder to its own kind.
 */
public interface DataSourceHolder extends FunctionDescriptor {

    Factory<? extends DataSourceHolder> getSourceFactory();

    /**
     * Builds copies of a function descriptor of kind D.
     */
    interface Factory<D extends DataSourceHolder> {
    }
}
