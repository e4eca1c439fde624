/*
 * Entry iterator over a persistent hash map, starting with eight node iterators.
 */
package unnamed

internal class PersistentMapEntryIterator<K, V>(node: PersistentHashMapNode<K, V>) : PersistentMapIterator<K, V, Map.Entry<K, V>>(
	node,
	trieNodeIterators = Array(8) {
		PersistentMapNodeIteratorImpl<K, V>()
	}
)
