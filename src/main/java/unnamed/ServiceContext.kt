package unnamed

import android.content.Context

/**
 * The context that services run in: the application's, so that no activity is held.
 */
class ServiceContext(context: Context) {
    val context: Context = context.applicationContext ?: context
}
