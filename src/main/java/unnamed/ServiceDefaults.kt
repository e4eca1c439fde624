package unnamed

import android.content.Context

/**
 * The settings a service starts with, taken from the app: its package name and whether it is
 * debuggable.
 */
class ServiceDefaults(val packageName: String, val debuggable: Boolean) {
    companion object {
        fun create(context: Context): ServiceDefaults = ServiceDefaults(
            context.packageName,
            (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
    }
}
