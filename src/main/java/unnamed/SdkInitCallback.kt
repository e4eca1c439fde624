package unnamed

/**
 * Told once the ad SDK has finished starting, and whether it started.
 */
interface SdkInitCallback {
    fun onSdkInitialized(wasInitialized: Boolean)
}
