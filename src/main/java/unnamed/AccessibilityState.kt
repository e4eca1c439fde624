/*
 * Wraps the system AccessibilityManager, fetched once from the given context at construction, as
 * an AccessibilityProvider.
 */
package unnamed

import android.content.Context
import android.view.accessibility.AccessibilityManager

class AccessibilityState(context: Context) : AccessibilityProvider {
    val accessibilityManager =
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    companion object
}
