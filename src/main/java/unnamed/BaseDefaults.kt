/*
 * Fixes the AbstractDefaults constructor argument to true for all subclasses.
 */
package unnamed

abstract class BaseDefaults : AbstractDefaults(true)
