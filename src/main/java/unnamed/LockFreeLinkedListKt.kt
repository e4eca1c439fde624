/*
 * Provides a sentinel symbol for a false condition. It also provides a conversion that unwraps a
 * Removed marker to its referenced node, or else casts the value to a lock-free list node.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode as LockFreeNode

internal val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

internal val Any.asLockFreeNode: LockFreeNode
    get() {
        if (this is Removed) {
            val target = ref

            if (target != null) {
                return target
            }
        }

        // Throws ClassCastException if the value is neither a Removed holding a node nor a node.
        return this as LockFreeNode
    }
