/*
 * Redeclares the LifecycleOwner lifecycle property so that implementers must supply it.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

interface LifecycleHolder : LifecycleOwner {
    override val lifecycle: Lifecycle
}
