package unnamed

import android.content.Context

/**
 * Holds a [Context] for components that need access to it.
 */
open class ContextHolder(val context: Context) : org.koin.core.component.KoinComponent
