/*
 * Specializes ValueStore for StoredValue, passing false to its constructor.
 */
package unnamed

class FalseDefaultStore : ValueStore<StoredValue>(false)
