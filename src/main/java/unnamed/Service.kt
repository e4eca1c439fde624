package unnamed

/**
 * A service of the app, made by its Factory.
 */
interface Service {
    /** Makes services that run in one context with one set of defaults. */
    interface Factory
}
