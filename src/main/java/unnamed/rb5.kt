package unnamed

/**
 * The app that a DSL declaration sets up; the declaration runs once with this app as receiver.
 */
class rb5
