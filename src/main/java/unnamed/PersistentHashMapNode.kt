package unnamed

/**
 * A node of a persistent hash trie. Its buffer holds its entryCount entries as key, value pairs,
 * then its child nodes.
 */
class PersistentHashMapNode<K, V>(val entryCount: Int, val buffer: Array<Any?>)
