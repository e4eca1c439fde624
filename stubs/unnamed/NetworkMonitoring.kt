/*
 * Stands in for the session replay SDK's network watch, which the first commit does not have: whether the
 * connection is unmetered, and the callback that hears of changes of the default network.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** Asks whether the active connection is unmetered (Wi-Fi and the like). */
class UnmeteredConnectivityChecker(val context: Context, val logger: AnalyticsLogger) {
    fun isUnmetered(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetwork != null && !manager.isActiveNetworkMetered
    }
}

/** Registers [networkCallback] for the default network while listening. */
class NetworkConnectivityMonitor(val context: Context, val logger: AnalyticsLogger) {
    var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var registered: ConnectivityManager.NetworkCallback? = null

    fun startListening() {
        val callback = networkCallback ?: return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            manager.registerDefaultNetworkCallback(callback)
            registered = callback
        } catch (e: RuntimeException) {
            logger.error("Failed to listen to network changes: $e")
        }
    }

    fun stopListening() {
        val callback = registered ?: return
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        try {
            manager.unregisterNetworkCallback(callback)
        } catch (e: RuntimeException) {
            logger.error("Failed to stop listening to network changes: $e")
        }
        registered = null
    }
}
