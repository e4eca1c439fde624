package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The snapshot state that MutableFloatState keeps its value in: a state holds a record, reads and
 * writes go through the one snapshot (SnapshotContext), and the snapshot's observers hear of each
 * read and write.
 */
abstract class StateRecord {
    abstract fun assign(value: StateRecord)

    abstract fun create(): StateRecord
}

interface RecordedState {
    fun current(): StateRecord

    fun replaceRecord(value: StateRecord)

    /** The record that applying [applied] over [current] gives, or null when they conflict. */
    fun mergeRecords(previous: StateRecord, current: StateRecord, applied: StateRecord): StateRecord?
}

interface FloatValueState {
    val readFloat: Float

    fun setFloatValue(newValue: Float)
}

interface PolicyState {
    fun policy(): MutationPolicy<*>
}

/** Whether two values of a state count as the same, so that a write of one over the other changes nothing. */
fun interface MutationPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}

private val structuralPolicy = MutationPolicy<Any?> { a, b -> a == b }

@Suppress("UNCHECKED_CAST")
fun <T> defaultPolicy(): MutationPolicy<T> = structuralPolicy as MutationPolicy<T>

/** The snapshot that reads and writes go through, with the observers of its reads and writes. */
class SnapshotContext {
    val readObservers = CopyOnWriteArrayList<(RecordedState) -> Unit>()
    val writeObservers = CopyOnWriteArrayList<(RecordedState) -> Unit>()

    /** Writes begun in this snapshot. */
    @Volatile
    var writeCount = 0L

    companion object {
        private val global = SnapshotContext()

        fun current(): SnapshotContext = global
    }
}

private val lock = Any()

fun snapshotLock(): Any = lock

/** The record of the state as the current snapshot sees it. */
fun <T : StateRecord> currentRecord(record: T): T = record

/** The record that the current snapshot reads; its read observers hear of the read. */
fun <T : StateRecord> readRecord(record: T, state: RecordedState): T {
    SnapshotContext.current().readObservers.forEach { it(state) }
    return record
}

/** The record that [snapshot] writes to: the one that it reads, as it is the only snapshot. */
fun <T : StateRecord> writableRecord(record: T, state: RecordedState, snapshot: SnapshotContext, candidate: T): T =
    if (candidate === record) record else candidate.also { state.replaceRecord(it) }

fun beforeWrite() {
    synchronized(lock) { SnapshotContext.current().writeCount++ }
}

/** Tells the snapshot's write observers that [state] changed. */
fun notifyWrite(snapshot: SnapshotContext, state: RecordedState) {
    snapshot.writeObservers.forEach { it(state) }
}
