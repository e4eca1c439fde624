package unnamed;

/**
 * The storage of a composition's slots, as a SlotTableHolder keeps it.
 */
public interface SlotStorage {
}
