/*
 * An abstract base whose subclasses decide how createProvider yields a Provider3.
 */
package unnamed;

public abstract class ProviderFactory {
    public abstract Provider3 createProvider();
}
