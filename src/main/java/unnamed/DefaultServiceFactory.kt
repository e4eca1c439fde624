package unnamed

/**
 * The factory of the app's services, for one context and one set of defaults.
 */
class DefaultServiceFactory(val serviceContext: ServiceContext, val defaults: ServiceDefaults) : Service.Factory
