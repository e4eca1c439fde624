/*
 * Holds one Float in a snapshot record, so reads and writes go through the snapshot machinery.
 * Reads use readRecord; a write skips values equal to the current one, gets a writable record for
 * the active snapshot under the snapshot lock, and notifies observers after the lock is released.
 * Conflicting writes merge only when both sides hold the same value.
 */
package unnamed

import unnamed.StateRecord as SnapshotRecord

open class MutableFloatState(
    value: Float,
) : RecordedState, FloatValueState, PolicyState {
    class FloatStateRecord(value: Float) : SnapshotRecord() {
        /**
         * Copies only the value; any other record type makes the cast throw ClassCastException.
         */
        override fun assign(value: SnapshotRecord) {
            this.value = (value as FloatStateRecord).value
        }

        override fun create(): SnapshotRecord = FloatStateRecord(value)

        var value: Float = value
    }

    var record: FloatStateRecord = FloatStateRecord(value)

    override fun replaceRecord(value: SnapshotRecord) {
        record = value as FloatStateRecord
    }

    override fun setFloatValue(newValue: Float) {
        val current = currentRecord(record)
        if (current.value != newValue) {
            val first = record
            beforeWrite()
            // Write under the snapshot lock, then notify observers
            val snapshot = synchronized(snapshotLock()) {
                val active = SnapshotContext.current()
                writableRecord(first, this, active, current).value = newValue
                active
            }
            notifyWrite(snapshot, this)
        }
    }

    /**
     * Ignores previous: 3.0 against 3.0 returns current, while 1.0 against 2.0 returns null.
     */
    override fun mergeRecords(
        previous: SnapshotRecord,
        current: SnapshotRecord,
        applied: SnapshotRecord,
    ): SnapshotRecord? =
        if ((current as FloatStateRecord).value == (applied as FloatStateRecord).value) {
            current
        } else {
            null
        }

    override fun policy(): MutationPolicy<Float> = defaultPolicy()

    override val readFloat: Float
        get() = readRecord(record, this).value

    override fun toString(): String = "MutableFloatState(value=${currentRecord(record).value})@${hashCode()}"

    override fun current(): SnapshotRecord = record
}
