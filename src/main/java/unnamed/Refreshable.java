/*
 * A DataSourceHolder whose source factory is narrowed to produce Refreshable instances.
 */
package unnamed;

public interface Refreshable extends DataSourceHolder {

    @Override
    Factory<? extends Refreshable> getSourceFactory();
}
