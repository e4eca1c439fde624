package unnamed;

/**
 * An entry listed under a MediaGroup; the group only holds its entries and declares no members
 * of them.
 */
public interface GroupEntry {
}
