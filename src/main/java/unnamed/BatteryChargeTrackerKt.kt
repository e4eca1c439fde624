/*
 * Holds a private logging tag built by prefixing the string BatteryChrgTracker.
 */
package unnamed

private val TAG = Logger3.tagWithPrefix("BatteryChrgTracker")
