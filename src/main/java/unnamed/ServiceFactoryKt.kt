/*
 * Builds the default service factory from a context wrapper and defaults created from the context.
 */
package unnamed

import android.content.Context

fun createDefaultFactory(context: Context): Service.Factory {
    return DefaultServiceFactory(ServiceContext(context), ServiceDefaults.create(context))
}
