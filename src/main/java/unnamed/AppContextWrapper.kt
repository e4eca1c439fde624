/*
 * Wraps a Context by handing it straight to ContextHolder's constructor.
 */
package unnamed

import android.content.Context

class AppContextWrapper(context: Context) : ContextHolder(context)
