/*
 * Wraps a single SlotStorage instance, exposed read-only as slotTable.
 */
package unnamed

class SlotTableHolder(
    val slotTable: SlotStorage,
)
