/*
 * Wraps a linked-list node reference in a marker that prints as Removed[node].
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode as Reference

class Removed(@JvmField val ref: Reference) {
    override fun toString(): String = "Removed[$ref]"
}
