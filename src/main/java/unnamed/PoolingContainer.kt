/*
 * View extensions that keep per-view state in view tags: a lazily created ListenerRegistry of
 * pooling container listeners, and a Boolean flag that marks a view as a pooling container.
 * isWithinPoolingContainer walks the view's ancestors looking for that flag.
 */
package unnamed

import android.view.View
import androidx.core.view.ancestors

val poolingContainerListenerHolderTag = ViewTagIds.pooling_container_listener_holder_tag
val isPoolingContainerTag = ViewTagIds.is_pooling_container_tag

fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    poolingContainerListenerHolder().addListener(listener)
}

/**
 * The registry is created and stored on first access, so later add and remove calls reach the same
 * instance. A remove call creates one even if none existed.
 */
fun View.poolingContainerListenerHolder(): ListenerRegistry {
    val key = poolingContainerListenerHolderTag
    return (getTag(key) as? ListenerRegistry)
        ?: ListenerRegistry().also {
            setTag(key, it)
        }
}

fun View.isPoolingContainer(): Boolean {
    val tag = getTag(isPoolingContainerTag)
    // A missing tag or a non-Boolean tag counts as false.
    return (tag as? Boolean) == true
}

fun View.isWithinPoolingContainer(): Boolean {
    return ancestors.any { (it as? View)?.isPoolingContainer() == true }
}

fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    poolingContainerListenerHolder().removeListener(listener)
}
